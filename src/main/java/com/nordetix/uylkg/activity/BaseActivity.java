/*
 * Gives each screen one progress dialog, built on first use and not cancelable, to show while work
 * runs and hide afterward.
 */
package com.nordetix.uylkg.activity;

import android.app.ProgressDialog;
import android.support.v7.app.ActionBarActivity;

import com.nordetix.uylkg.R;

/**
 * Base of the app's screens, with a waiting dialog for long work.
 */
public class BaseActivity extends ActionBarActivity {
    private ProgressDialog waitingDialog;

    public void showWaitingDialog() {
        // Built once and reused, so repeated calls show the same dialog.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this, R.style.no_title_dialog_theme);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
