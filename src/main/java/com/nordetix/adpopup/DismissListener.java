/*
 * Dismiss listener set in AdDialog.onCreate; it keeps the dialog but does nothing on dismiss.
 */
package com.nordetix.adpopup;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final AdDialog dialog;

    DismissListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
