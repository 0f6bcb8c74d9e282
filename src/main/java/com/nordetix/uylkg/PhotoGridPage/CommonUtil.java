package com.nordetix.uylkg.PhotoGridPage;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Small helpers shared by the collage screens.
 */
public class CommonUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
