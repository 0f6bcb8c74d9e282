package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of rewarded videos through umeng.
 */
public class RewardStats {
    public static void logUnlocked(String name) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "reward_unlocked", name);
    }
}
