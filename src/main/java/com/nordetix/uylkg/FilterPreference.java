package com.nordetix.uylkg;

/**
 * The filter the camera starts with.
 */
public class FilterPreference {
    private static final String FILTER = "filter";

    public static void saveFilter(String filterPath) {
        PreferenceStore.get().edit().putString(FILTER, filterPath).apply();
    }
}
