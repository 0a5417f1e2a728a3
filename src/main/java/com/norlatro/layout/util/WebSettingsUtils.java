/*
 * Applies one fixed set of WebView settings to whatever WebSettings it is given; H5SimpleView
 * calls it once per web view, before any page loads.
 */
package com.norlatro.layout.util;

import android.webkit.WebSettings;

public class WebSettingsUtils {

    /** The SDK's standard settings for its web pages: scripts, storage, fit to width, no zoom. */
    public static void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Wide viewport together with overview mode lays the page out at its meta viewport width
        // and then zooms out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
