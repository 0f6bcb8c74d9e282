/*
 * Closes the RateUsDialog from its close button without marking the app as rated.
 */
package com.nordetix.uylkg.dialog;

import android.view.View;

class RateUsCloseClickListener implements View.OnClickListener {
    final RateUsDialog dialog;

    RateUsCloseClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
