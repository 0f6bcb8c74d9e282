/*
 * Closes the owning AdDialog when its close view is tapped, then notifies the dialog's
 * CloseListener if one is set.
 */
package com.nordetix.adpopup;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdDialog dialog;

    CloseClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.closeListener != null)
            dialog.closeListener.onClose();
    }
}
