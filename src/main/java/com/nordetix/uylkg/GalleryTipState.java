package com.nordetix.uylkg;

/**
 * Whether the collage screen's gallery tip is still to be shown.
 */
public class GalleryTipState {
    private static final String SHOW_TIP = "gallery_show_tip";

    public static boolean shouldShowTip() {
        return PreferenceStore.get().getBoolean(SHOW_TIP, true);
    }

    public static void setShowTip(boolean show) {
        PreferenceStore.get().edit().putBoolean(SHOW_TIP, show).apply();
    }
}
