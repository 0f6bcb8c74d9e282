package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the filter store through umeng.
 */
public class StoreStats {
    public static void logDownload() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "store_download");
    }
}
