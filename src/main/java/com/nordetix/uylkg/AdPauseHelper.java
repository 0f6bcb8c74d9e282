package com.nordetix.uylkg;

/**
 * Whether other ads may show; off while a popup ad is up.
 */
public class AdPauseHelper {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        AdPauseHelper.enabled = enabled;
    }
}
