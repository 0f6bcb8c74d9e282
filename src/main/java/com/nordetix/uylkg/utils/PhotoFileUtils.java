package com.nordetix.uylkg.utils;

import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.SelfieApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoFileUtils {
    /**
     * The preview's working copy of the photo, in the cache.
     */
    public static File getTempFile() {
        return new File(SelfieApplication.getInstance().getCacheDir(), "preview.jpg");
    }

    /**
     * A new file named by the time, in the save path.
     */
    public static File getSaveFile() {
        File folder = new File(ApplicationPreference.getSavePath());
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(folder, "IMG_" + name + ".jpg");
    }
}
