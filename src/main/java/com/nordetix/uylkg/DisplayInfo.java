/*
 * Caches the display's pixel size; init must run before the fields are read, or they stay 0.
 */
package com.nordetix.uylkg;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels; screenRatio is height over width.
 */
public class DisplayInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float screenRatio;

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The cast makes the division floating point: a 1080 by 1920 screen gives 1.78, not 1.
        screenRatio = (float) screenHeight / screenWidth;
    }
}
