package com.norlatro.layout.util;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Watches a WebView's back key: while the page has history, back goes to the previous page
 * instead of leaving the screen.
 */
public class WebViewMonitor {

    private final WebView webView;

    public WebViewMonitor(WebView webView) {
        this.webView = webView;
    }

    public void addListener() {
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void removeListener() {
        webView.setOnKeyListener(null);
    }
}
