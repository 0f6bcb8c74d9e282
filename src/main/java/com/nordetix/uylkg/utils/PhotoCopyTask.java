/*
 * Copies one file to another on whatever thread runs it and reports to a Handler, whose own thread
 * gets the message. PhotoLoadTask calls run directly after writing its JPEG, so 3000 or 3001 then
 * follows its 1001 on the same handler.
 */
package com.nordetix.uylkg.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a photo file, then sends 3000 (copied) or 3001 (failed) to the handler with the target
 * file as obj.
 */
public class PhotoCopyTask implements Runnable {
    private final Handler handler;
    private final File source;
    private final File target;

    public PhotoCopyTask(Handler handler, File source, File target) {
        this.handler = handler;
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        boolean success = copy(source, target);
        // obtainMessage puts target in obj, so the receiver knows which file the result belongs
        // to.
        handler.sendMessage(handler.obtainMessage(success ? 3000 : 3001, target));
    }

    static boolean copy(File source, File target) {
        try {
            InputStream in = new FileInputStream(source);
            // ShareUtils.copy closes the output stream itself; only the input is closed here. A
            // missing source fails at FileInputStream with an IOException and so yields false.
            ShareUtils.copy(in, new FileOutputStream(target));
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
