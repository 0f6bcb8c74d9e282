/*
 * Sends the collage screen's umeng events through MobclickAgent with the application as context,
 * so they can be sent from any screen once SelfieApplication has started.
 */
package com.nordetix.uylkg.analytics;

import com.nordetix.uylkg.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends the events of the collage screen through umeng.
 */
public class CollageEventLogger {
    public static void logTwoPhotosSelected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_two_photos");
    }

    public static void logGalleryButtonClick() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_gallery_button");
    }

    public static void logNextFromGallery() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_next_gallery");
    }

    public static void logNextFromCollage() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_next_collage");
    }

    public static void logTemplateSelected(int photoCount, int position) {
        // The label joins both numbers with an underscore: 3 photos at position 1 give "3_1".
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_template", photoCount + "_" + position);
    }
}
