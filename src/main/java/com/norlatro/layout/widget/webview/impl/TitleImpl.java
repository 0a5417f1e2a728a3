package com.norlatro.layout.widget.webview.impl;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Puts the page title into a TextView (not a bare URL the WebView reports before the title).
 */
public class TitleImpl {

    private final TextView titleView;

    public TitleImpl(TextView titleView) {
        this.titleView = titleView;
    }

    public void onReceivedTitle(WebView view, String title) {
        if (titleView == null || TextUtils.isEmpty(title) || title.startsWith("http") || title.startsWith("data:")) {
            return;
        }
        titleView.setText(title);
    }
}
