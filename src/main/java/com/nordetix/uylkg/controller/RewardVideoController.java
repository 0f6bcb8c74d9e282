/*
 * Keeps one rewarded video ad loaded for the app. init gets the RewardedVideoAd from MobileAds,
 * attaches a RewardVideoListener and starts the first load. The listener then reloads after each
 * close or failed load, and the shared retryCount decides which of the two unit ids each load
 * uses.
 */
package com.nordetix.uylkg.controller;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardVideoController {
    private static RewardVideoController instance = new RewardVideoController();
    private RewardedVideoAd rewardedVideoAd;
    private final String[] adUnitIds = {"YOUR_ADMOB_REWARD_VIDEO_ID_1", "YOUR_ADMOB_REWARD_VIDEO_ID_2"};
    RewardCallback callback;
    /**
     * Counts load attempts in the current round; the listener resets it to 0 after a successful
     * load.
     */
    int retryCount = 0;
    private RewardedVideoAdListener rewardListener = new RewardVideoListener(this);


    private RewardVideoController() {
    }

    public void init(Context context) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(rewardListener);
        resetRetry();
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    public void resetRetry(){
        // Only a zero count starts a load; a nonzero count is just reset, and the next close or
        // failure does the loading.
        if (retryCount != 0)
            retryCount  = 0;
        else
            loadAd();
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    // Tries the first unit three times, then the second unit three times, then starts over
    final void loadAd() {
        // Before init the ad is null, so nothing loads.
        if (rewardedVideoAd != null) {
            if (retryCount < 3) {
                Log.e("RewardVideoController", "failRetryTime:（<3） " + retryCount + " key: " + adUnitIds[0]);
                rewardedVideoAd.loadAd(adUnitIds[0], new AdRequest.Builder().build());
                retryCount++;
            } else if (retryCount >= 3 && retryCount < 6) {
                Log.e("RewardVideoController", "failRetryTime: ( >=3 && < 6)" + retryCount + " key: " +
                        adUnitIds[1]);
                rewardedVideoAd.loadAd(adUnitIds[1], new AdRequest.Builder().build());
                retryCount++;
            } else {
                // Example: after failures at counts 0 to 5, the seventh call finds 6, resets to 0
                // and loads nothing, so the failure chain stops until a close or resetRetry
                // triggers a new load.
                retryCount = 0;
            }
        }
    }


    public static RewardVideoController getInstance() {
        return instance;
    }
}
