package com.nordetix.uylkg.utils;

import android.os.Handler;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        handler.sendMessage(handler.obtainMessage(success ? 3000 : 3001, target));
    }

    static boolean copy(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Closed here so that a failed final write is reported.
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
