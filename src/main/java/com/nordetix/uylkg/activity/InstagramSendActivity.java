/*
 * Has no view of its own. On create it hands the temp photo file to the Instagram app, shows a
 * toast when no app takes it, and finishes at once.
 */
package com.nordetix.uylkg.activity;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nordetix.uylkg.R;
import com.nordetix.uylkg.utils.MarketUtils;
import com.nordetix.uylkg.utils.PhotoFileUtils;
import com.nordetix.uylkg.utils.ToastUtils;

/**
 * Shares the preview's photo file to Instagram.
 */
public class InstagramSendActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MarketUtils.shareToApp(this, "com.instagram.android",
                    Uri.fromFile(PhotoFileUtils.getTempFile()), null);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getApplicationContext(), R.string.share_without_app, Toast.LENGTH_SHORT);
        }
        // Runs in both cases, so this screen never stays on the stack.
        finish();
    }
}
