/*
 * Reports each preview button press as a umeng event with no label, using the application instance
 * as context.
 */
package com.nordetix.uylkg.analytics;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the preview screen's buttons through umeng.
 */
public class PreviewActionAnalytics {
    public static void onEditClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_edit");
    }

    public static void onBackClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_back");
    }

    public static void onSaveToAlbumClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_save_to_album");
    }
}
