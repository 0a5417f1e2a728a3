package com.norlatro.layout.widget.webview.impl;

import android.content.Context;
import android.webkit.WebView;

/**
 * Shows a plain error page in place of a page that failed to load and remembers its URL. The
 * page's button calls window.obj.reloadURL(), whose handler loads getReloadURL() again.
 */
public class ErrorPageImpl {

    private static final String ERROR_PAGE = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
            + "<body style=\"background:#F5F5F5;color:#333333;text-align:center;padding-top:30%;font-size:16px\">"
            + "<p>网络异常，页面加载失败</p>"
            + "<button style=\"font-size:16px;padding:8px 24px\" onclick=\"window.obj.reloadURL()\">重新加载</button>"
            + "</body></html>";

    private final Context context;
    private String reloadURL;

    public ErrorPageImpl(Context context) {
        this.context = context;
    }

    /** The page at failingUrl could not be loaded. */
    public void onReceivedError(WebView view, String failingUrl) {
        if (failingUrl != null && !failingUrl.startsWith("data:") && !failingUrl.equals("about:blank")) {
            reloadURL = failingUrl;
        }
        view.loadDataWithBaseURL(null, ERROR_PAGE, "text/html", "utf-8", null);
    }

    public String getReloadURL() {
        return reloadURL;
    }
}
