package com.nordetix.uylkg.utils;

import android.graphics.Bitmap;

public class BitmapSizeUtils {

    /**
     * Whether the bitmap may be turned by a quarter inside a width x height box. That is so when
     * its shape matches the box's within 4:3 both upright and turned, so neither way leaves large
     * empty bands; in practice the bitmap and the box are both close to square.
     */
    public static boolean isRotatable(Bitmap bitmap, int width, int height) {
        float bitmapRatio = (float) bitmap.getHeight() / bitmap.getWidth();
        float boxRatio = (float) height / width;
        // Turning the bitmap swaps its sides, which inverts its ratio.
        return isNearOne(bitmapRatio / boxRatio) && isNearOne(1 / bitmapRatio / boxRatio);
    }

    private static boolean isNearOne(float ratio) {
        return ratio >= 0.75f && ratio <= 1.3334f;
    }
}
