/*
 * Receives rewarded video events forwarded by RewardVideoListener: loaded, closed and reward
 * earned.
 */
package com.nordetix.uylkg.controller;

public interface RewardCallback {
    public void onAdLoaded();

    public void onAdClosed();

    public void onRewarded();
}
