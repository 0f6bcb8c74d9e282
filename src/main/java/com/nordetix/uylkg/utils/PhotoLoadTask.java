package com.nordetix.uylkg.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nordetix.uylkg.bean.SharedBitmapHolder;

import java.io.File;

/**
 * Waits for the result bitmap another screen is still producing, writes it to file and sends 1001
 * (written) or 1002 (failed or timed out) with file as obj. With autoSave the file is also copied
 * to outputFile, reported as PhotoCopyTask does.
 */
public class PhotoLoadTask implements Runnable {
    private static final long TIMEOUT_MS = 10000;
    private static final long POLL_MS = 100;

    private final Handler handler;
    private final File file;
    private final File outputFile;
    private final boolean autoSave;

    /**
     * sourceType is accepted for the caller; the wait is the same for every source.
     */
    public PhotoLoadTask(Handler handler, int sourceType, File file, File outputFile, boolean autoSave) {
        this.handler = handler;
        this.file = file;
        this.outputFile = outputFile;
        this.autoSave = autoSave;
    }

    @Override
    public void run() {
        boolean success = BitmapSaveTask.writeJpeg(waitForResult(), file);
        handler.sendMessage(handler.obtainMessage(success ? 1001 : 1002, file));
        if (success && autoSave) {
            new PhotoCopyTask(handler, file, outputFile).run();
        }
    }

    /**
     * The result bitmap, or null if it is not there within TIMEOUT_MS.
     */
    private Bitmap waitForResult() {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        Bitmap result = SharedBitmapHolder.getResultBitmap();
        while (result == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return null;
            }
            result = SharedBitmapHolder.getResultBitmap();
        }
        return result;
    }
}
