/*
 * Reports unlock-row taps to umeng analytics under one event id per action, with the item name as
 * the event value; every call goes through the application instance, so no screen context is
 * needed.
 */
package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the unlock rows through umeng.
 */
public class UnlockStats {
    public static void logVideoClick(String name) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "unlock_video", name);
    }

    public static void logVideoUnavailable(String name) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "unlock_video_unavailable", name);
    }

    public static void logPurchaseClick(String name, String price) {
        // Name and price are joined into one value, e.g. name sticker and price 0.99 send
        // sticker_0.99.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "unlock_purchase", name + "_" + price);
    }
}
