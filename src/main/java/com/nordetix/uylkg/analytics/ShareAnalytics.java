/*
 * Reports share actions as umeng events with the application instance as context. logShare and
 * onShareToApp pass their string as the event label; the other methods send none.
 */
package com.nordetix.uylkg.analytics;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of sharing through umeng.
 */
public class ShareAnalytics {
    public static void logShare(String target) {
        // Logged under "share_dialog", with target as the label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_dialog", target);
    }

    public static void onEditClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_edit");
    }

    public static void onSaveClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_save");
    }

    public static void onAlbumSendClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_album_send");
    }

    public static void onMoreClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_more");
    }

    public static void onShareToApp(String appName) {
        // Logged under "share_to_app", with appName as the label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_to_app", appName);
    }
}
