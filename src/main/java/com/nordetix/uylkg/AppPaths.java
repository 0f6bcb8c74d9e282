package com.nordetix.uylkg;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app. Downloaded filters are kept in FILTER_DIR, each zip beside its unpacked
 * folder.
 */
public class AppPaths {
    public static String FILTER_DIR;

    static void init(Context context) {
        File filterDir = new File(context.getFilesDir(), "filters");
        filterDir.mkdirs();
        FILTER_DIR = filterDir.getPath();
    }
}
