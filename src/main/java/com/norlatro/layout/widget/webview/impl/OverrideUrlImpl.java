package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides how a link loads: http(s) links stay in the WebView and carry the referer of the page
 * the screen started with; other schemes (apps, tel:, mailto:) go to the system.
 */
public class OverrideUrlImpl {

    private final Activity activity;
    private final String referer;

    public OverrideUrlImpl(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Map<String, String> headers = new HashMap<>();
            if (referer != null && !referer.isEmpty()) {
                headers.put("Referer", (url.startsWith("https://") ? "https://" : "http://") + referer);
            }
            webView.loadUrl(url, headers);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app handles this link: it is dropped.
        }
        return true;
    }
}
