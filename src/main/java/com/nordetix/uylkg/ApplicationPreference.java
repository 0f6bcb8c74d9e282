/*
 * Reads and writes the settings screen's flags and the photo save folder through the shared
 * PreferenceStore. Each getter and setter pair shares one key, and a getter falls back to a fixed
 * default when its key has never been written. Writes go through apply(), so later reads see the
 * new value at once while the disk write happens in the background.
 */
package com.nordetix.uylkg;

import android.os.Environment;

import java.io.File;

/**
 * The settings screen's values. Each setter writes at once.
 */
public class ApplicationPreference {
    private static final String CAMERA_VOICE = "camera_voice";
    private static final String AUTO_SAVE = "auto_save";
    private static final String LOCK_SCREEN = "show_on_lock_screen";
    private static final String FRONT_CAMERA_MIRROR = "front_camera_mirror";
    private static final String SAVE_PATH = "save_path";
    private static final String WATERMARK = "watermark";
    private static final String GUIDE_4_COMPLETED = "guide_4_completed";

    /**
     * Each boolean getter passes its own default here. Camera voice, auto save and watermark start
     * on; lock screen and front camera mirroring start off.
     */
    private static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.get().getBoolean(key, defValue);
    }

    private static void setBoolean(String key, boolean value) {
        PreferenceStore.get().edit().putBoolean(key, value).apply();
    }

    public static boolean isCameraVoiceEnable() {
        return getBoolean(CAMERA_VOICE, true);
    }

    public static void setCameraVoice(boolean enable) {
        setBoolean(CAMERA_VOICE, enable);
    }

    public static boolean isAutoSave() {
        return getBoolean(AUTO_SAVE, true);
    }

    public static void setAutoSave(boolean autoSave) {
        setBoolean(AUTO_SAVE, autoSave);
    }

    public static boolean isShowLockScreen() {
        return getBoolean(LOCK_SCREEN, false);
    }

    public static void setLockScreen(boolean show) {
        setBoolean(LOCK_SCREEN, show);
    }

    public static boolean isFrontCameraMirror() {
        return getBoolean(FRONT_CAMERA_MIRROR, false);
    }

    public static void setFrontCameraMirror(boolean mirror) {
        setBoolean(FRONT_CAMERA_MIRROR, mirror);
    }

    public static boolean isWatermarkEnabled() {
        return getBoolean(WATERMARK, true);
    }

    public static void setWatermark(boolean enable) {
        setBoolean(WATERMARK, enable);
    }

    /**
     * Only ever stores true, so once set the guide stays marked as done.
     */
    public static void setGuide4Completed() {
        setBoolean(GUIDE_4_COMPLETED, true);
    }

    /**
     * Defaults to a folder of its own among the device's pictures.
     */
    public static String getSavePath() {
        // The default path is built on every call but used only while SAVE_PATH has never been
        // written. A stored path is returned as it is.
        String defPath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "SelfieCamera").getPath();
        return PreferenceStore.get().getString(SAVE_PATH, defPath);
    }

    public static void setSavePath(String path) {
        PreferenceStore.get().edit().putString(SAVE_PATH, path).apply();
    }
}
