/*
 * Closes the ChoiceDialog from its cancel button without sending anything.
 */
package com.nordetix.uylkg.dialog;

import android.view.View;

class ChoiceCancelClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    ChoiceCancelClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
