package com.nordetix.uylkg.analytics;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the preview screen through umeng.
 */
public class PreviewAnalytics {
    public static void onEnter() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_enter");
    }
}
