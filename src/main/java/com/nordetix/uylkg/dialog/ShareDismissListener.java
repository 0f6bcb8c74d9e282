/*
 * Dismiss hook for ShareDialog that releases its ad slot unless location is -1, so the next
 * onStart loads it afresh.
 */
package com.nordetix.uylkg.dialog;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialog dialog;

    ShareDismissListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (dialog.location != -1) {
            dialog.adManager.releaseAd(dialog.location);
        }
    }
}
