/*
 * On the rate button, sets the rating controller's isRated flag and opens the market page for this
 * app's own package name. It then closes the dialog.
 */
package com.nordetix.uylkg.dialog;

import android.view.View;

import com.nordetix.uylkg.SelfieApplication;
import com.nordetix.uylkg.controller.RatingUsController;
import com.nordetix.uylkg.utils.MarketUtils;

class RateUsRateClickListener implements View.OnClickListener {
    final RateUsDialog dialog;

    RateUsRateClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RatingUsController.getInstance().getControlStruct().isRated = true;
        MarketUtils.openMarket(SelfieApplication.getInstance(), SelfieApplication.getInstance().getPackageName());
        dialog.dismiss();
    }
}
