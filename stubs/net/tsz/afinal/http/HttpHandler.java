/*
 * Working replacement for the afinal http library (net.tsz.afinal.http): one download of a URL
 * into a file, reporting start, progress and the result to its callback on the main looper. After
 * stop it reads no further and reports nothing more.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final String url;
    private final File target;
    private final AjaxCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public HttpHandler(String url, File target, AjaxCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.callBack = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        int code = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code);
            final long count = connection.getContentLength();
            target.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long current = 0;
            for (int n; !stopped && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                final long loaded = current;
                // Progress goes out after every buffer read here, whereas afinal's own HttpHandler
                // limits onLoading calls to the callback's progress rate, one second unless the
                // caller changes it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(count, loaded);
                    }
                });
            }
            out.close();
            in.close();
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess((T) target);
                }
            });
        } catch (final IOException e) {
            final int errorNo = code;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, errorNo, e.getMessage());
                }
            });
        }
    }

    public void stop() {
        stopped = true;
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped)
                    runnable.run();
            }
        });
    }
}
