package com.norlatro.layout.util;

import android.net.Uri;

public class UrlUtils {

    /** The host of url, or "" when it has none. */
    public static String getHostName(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
