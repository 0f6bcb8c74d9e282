package com.nordetix.uylkg.stats;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of downloads through umeng.
 */
public class DownloadStats {
    public static void logFilterDownload(String name) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "download_filter", name);
    }
}
