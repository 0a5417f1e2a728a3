package com.norlatro.layout.widget.webview.impl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Handles a page's SSL error: the load is cancelled, so no page with a bad certificate shows.
 */
public class ErrorSslImpl {

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
