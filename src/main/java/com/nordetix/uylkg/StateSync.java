package com.nordetix.uylkg;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Writes the state the screens share into the preferences.
 */
public class StateSync {
    public static void sync(Map<String, String> sharedData) {
        SharedPreferences.Editor editor = PreferenceStore.get().edit();
        for (Map.Entry<String, String> entry : sharedData.entrySet())
            editor.putString(entry.getKey(), entry.getValue());
        editor.apply();
    }
}
