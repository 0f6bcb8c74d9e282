package com.nordetix.uylkg.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a file as JPEG on the thread that runs it, then reports the outcome.
 */
public class BitmapSaveTask implements Runnable {

    public interface OnSaveListener {
        void onSaveFinished(boolean success);
    }

    private final Bitmap bitmap;
    private final File file;
    private OnSaveListener listener;

    public BitmapSaveTask(Context context, Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean success = writeJpeg(bitmap, file);
        if (listener != null) {
            listener.onSaveFinished(success);
        }
    }

    /**
     * Writes the bitmap as JPEG; false for a null bitmap or a write error.
     */
    static boolean writeJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
