package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of pushes through umeng.
 */
public class PushStats {
    public static void logResource(String resourceName) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "push_resource", resourceName);
    }
}
