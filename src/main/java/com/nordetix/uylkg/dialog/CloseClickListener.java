/*
 * Dismisses the AdDownloadDialog from its close button, which fires AdDismissListener's release.
 */
package com.nordetix.uylkg.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdDownloadDialog dialog;

    CloseClickListener(AdDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
