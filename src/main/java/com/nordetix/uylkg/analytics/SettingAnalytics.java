/*
 * Reports settings screen actions as umeng events with the application instance as context, one
 * event per control. Only the auto-save change carries a label.
 */
package com.nordetix.uylkg.analytics;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the settings screen through umeng.
 */
public class SettingAnalytics {
    public static void onAutoSaveChanged(boolean autoSave) {
        // The label is "true" or "false", from String.valueOf.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_auto_save", String.valueOf(autoSave));
    }

    public static void onShareClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_share");
    }

    public static void onFiltersClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_filters");
    }

    public static void onRateFiveStarClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_rate_five_star");
    }

    public static void onAboutClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_about");
    }

    public static void onRateClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_rate");
    }

    public static void onWatermarkClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_watermark");
    }

    public static void onSavePathClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "setting_save_path");
    }
}
