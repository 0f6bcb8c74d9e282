/*
 * Working replacement for the afinal http library (net.tsz.afinal), which no registry serves:
 * downloads with HttpURLConnection off the main thread.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(url, new File(target), callBack);
        new Thread(handler).start();
        return handler;
    }
}
