/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads.reward): the reward handed to
 * onRewarded.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
