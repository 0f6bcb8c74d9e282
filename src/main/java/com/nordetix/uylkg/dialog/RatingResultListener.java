/*
 * Turns a star position into the next dialog: position 4 opens RateUsDialog and any other opens
 * ChoiceDialog. It then dismisses the rating dialog 100 ms later on the main looper.
 */
package com.nordetix.uylkg.dialog;

import android.os.Handler;

import com.nordetix.uylkg.controller.ItemSelectListener;

class RatingResultListener implements ItemSelectListener {
    final RatingDialog dialog;

    RatingResultListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int pos) {
        if (pos == 4) {
            new RateUsDialog(dialog.context).show();
        } else {
            new ChoiceDialog(dialog.context).show();
        }
        new Handler(dialog.context.getMainLooper()).postDelayed(new DelayedDismissRunnable(this), 100);
    }
}
