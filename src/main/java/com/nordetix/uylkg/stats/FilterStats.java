/*
 * Reports filter use as two umeng events without labels, with the application instance as context.
 */
package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of filters through umeng.
 */
public class FilterStats {
    public static void logApply() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_apply");
    }

    public static void logDownloadStart() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_download_start");
    }
}
