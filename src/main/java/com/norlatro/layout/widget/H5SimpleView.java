/*
 * Builds one notice page as a transparent YLWebView with a thin progress bar over it, and wires
 * the web view's error, loading, SSL and (inside an Activity) link interceptors. The owner calls
 * viewPagePageChangeListener as pages switch: the first activation loads the URL, later ones only
 * resume, and deactivation pauses. The error page's reload button reaches the bridge registered as
 * obj.
 */
package com.norlatro.layout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * One notice page: a web page of the notice's URL with a loading bar. The page loads the first
 * time it becomes the current page and is paused while another page is current.
 */
public class H5SimpleView extends FrameLayout {

    private final String title;
    private final String url;
    private final String noticeId;
    private final YLWebView webView;
    private final ErrorPageImpl errorPage;
    private boolean loaded;

    public H5SimpleView(Context context, String title, String url, String noticeId) {
        super(context);
        this.title = title;
        this.url = url;
        this.noticeId = noticeId;
        setTag(noticeId);

        webView = new YLWebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setContentDescription(title);
        WebSettingsUtils.initSettings(webView.getSettings());
        // Registered under the name obj, which the error page's button calls as
        // window.obj.reloadURL().
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Six pixels high and pinned to the top; it draws above the web view because it is added
        // after it.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.TOP));

        errorPage = new ErrorPageImpl(context);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        if (context instanceof Activity) {
            // The notice URL's host becomes the referer that OverrideUrlImpl sends with http(s)
            // links; without an Activity no link interceptor is set and the WebView's default link
            // handling applies.
            webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) context, UrlUtils.getHostName(url)));
        }
    }

    /** active: this page became the current one; otherwise it was left or its dialog closed. */
    public void viewPagePageChangeListener(boolean active) {
        if (active) {
            webView.onResume();
            // loaded makes this a one-time load, so returning to the page resumes it without
            // reloading.
            if (!loaded && url != null) {
                loaded = true;
                webView.loadUrl(url);
            }
        } else {
            webView.onPause();
        }
    }

    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // JavaScript bridge methods run off the UI thread, so the load is posted to this
            // view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // Null until an error page has been shown for a real URL; until then the
                    // button does nothing.
                    if (errorPage.getReloadURL() != null) {
                        webView.loadUrl(errorPage.getReloadURL());
                    }
                }
            });
        }
    }
}
