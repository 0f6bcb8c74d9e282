/*
 * On the choice dialog's confirm button, sends feedback through AppSettingsUtils with the
 * application instance as context, then closes the dialog.
 */
package com.nordetix.uylkg.dialog;

import android.view.View;

import com.nordetix.uylkg.SelfieApplication;
import com.nordetix.uylkg.utils.AppSettingsUtils;

class ChoiceConfirmClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    ChoiceConfirmClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppSettingsUtils.sendFeedback(SelfieApplication.getInstance());
        dialog.dismiss();
    }
}
