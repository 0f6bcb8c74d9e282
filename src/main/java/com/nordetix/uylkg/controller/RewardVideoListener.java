/*
 * Receives rewarded video events from the Mobile Ads SDK and passes loaded, closed and rewarded on
 * to the controller's callback if one is set. It also drives the controller's reload loop.
 */
package com.nordetix.uylkg.controller;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardVideoListener implements RewardedVideoAdListener {

    final RewardVideoController controller;

    RewardVideoListener(RewardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (controller.callback != null)
            controller.callback.onAdLoaded();
        // A success ends the retry round, so the next failure starts again on the first unit id.
        controller.retryCount = 0;
        Log.e("RewardVideoController", "onRewardedVideoAdLoaded ");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (controller.callback != null)
            controller.callback.onAdClosed();
        // Starts loading the next ad as soon as one is closed.
        controller.loadAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (controller.callback != null)
            controller.callback.onRewarded();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e("RewardVideoController", "onRewardedVideoAdFailedToLoad " + errorCode);
        // Each failure moves the retry sequence one step with another loadAd call.
        controller.loadAd();
    }
}
