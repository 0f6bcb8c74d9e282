/*
 * Dismiss hook for AdDownloadDialog. It releases the ad slot when a location was set, and -1 means
 * none. It also unregisters the same progress listener instance that onStart registered.
 */
package com.nordetix.uylkg.dialog;

import android.content.DialogInterface;

import com.nordetix.uylkg.utils.MessageDeliverHelper;

class AdDismissListener implements DialogInterface.OnDismissListener {
    final AdDownloadDialog dialog;

    AdDismissListener(AdDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (dialog.location != -1) {
            dialog.adManager.releaseAd(dialog.location);
        }
        MessageDeliverHelper.getInstance().unregister(dialog.deliverListener);
    }
}
