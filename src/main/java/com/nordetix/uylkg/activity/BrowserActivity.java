/*
 * Fills the screen with a WebView made in code and loads the intent's data URL into it.
 */
package com.nordetix.uylkg.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the intent's data URL.
 */
public class BrowserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used; the WebView alone is the content.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
