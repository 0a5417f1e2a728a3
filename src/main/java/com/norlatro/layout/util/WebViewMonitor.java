package com.norlatro.layout.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * Watches a WebView for downloads (e.g. an app package linked from a page), which a WebView
 * cannot save itself, and hands them to the system browser.
 */
public class WebViewMonitor {

    private final WebView webView;

    public WebViewMonitor(WebView webView) {
        this.webView = webView;
    }

    public void addListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    // No browser: the download is dropped.
                }
            }
        });
    }

    public void removeListener() {
        webView.setDownloadListener(null);
    }
}
