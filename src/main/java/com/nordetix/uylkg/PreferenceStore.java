/*
 * Opens the private "selfie_camera" preferences through the application instance and keeps the
 * rating data string in them.
 */
package com.nordetix.uylkg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, shared by the preference classes.
 */
public class PreferenceStore {
    private static final String KEY_RATING_US_DATA = "rating_us_data";

    /**
     * Relies on SelfieApplication.onCreate having already stored the instance.
     */
    static SharedPreferences get() {
        return SelfieApplication.getInstance().getSharedPreferences("selfie_camera", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing has been stored yet.
     */
    public static String getRatingUsData() {
        return get().getString(KEY_RATING_US_DATA, null);
    }

    public static void setRatingUsData(String data) {
        get().edit().putString(KEY_RATING_US_DATA, data).apply();
    }
}
