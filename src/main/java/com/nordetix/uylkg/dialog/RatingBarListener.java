/*
 * Reacts to a RatingBar change by toasting the score and opening the next dialog. That is
 * RateUsDialog for exactly 5 and ChoiceDialog otherwise. It then dismisses the rating dialog.
 */
package com.nordetix.uylkg.dialog;

import android.widget.RatingBar;
import android.widget.Toast;

class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog dialog;

    RatingBarListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Toast.makeText(dialog.getContext(), "score: " + rating,
                Toast.LENGTH_SHORT).show();
        // Only an exact 5 matches; 4.5 opens ChoiceDialog.
        if (rating == 5) {
            new RateUsDialog(dialog.context).show();
        } else {
            new ChoiceDialog(dialog.context).show();
        }
        dialog.dismiss();
    }
}
