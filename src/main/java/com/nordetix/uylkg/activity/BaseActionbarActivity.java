package com.nordetix.uylkg.activity;

import android.view.MenuItem;

/**
 * A screen with a title in the action bar, whose home button closes it.
 */
public class BaseActionbarActivity extends BaseActivity {
    protected void setActionbarTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
