package com.norlatro.layout.widget.webview.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Drives a progress bar while a page loads: shown when loading starts, set as progress comes in,
 * hidden when the page has finished.
 */
public class LoadingViewImpl {

    private final ProgressBar progressBar;

    public LoadingViewImpl(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void onPageFinished(WebView webView, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
