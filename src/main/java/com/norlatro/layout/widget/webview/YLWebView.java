/*
 * Creates its two clients once per view and installs them in every constructor. Each setter sends
 * an interceptor to whichever client has the matching callbacks: error and status go to both, SSL
 * and link handling only to the view client, and the title only to the chrome client. removeAll
 * empties both clients while they stay installed.
 */
package com.norlatro.layout.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * A WebView with its own YLWebViewClient and YLWebChromeClient, which pass page errors, SSL
 * errors, loading status, link loads and titles to the interceptors set here.
 */
public class YLWebView extends WebView {

    private final YLWebViewClient viewClient = new YLWebViewClient();
    private final YLWebChromeClient chromeClient = new YLWebChromeClient();

    public YLWebView(Context context) {
        super(context);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
    }

    /**
     * Both clients need this one: the view client reports load failures and the chrome client
     * reports error-like titles.
     */
    public void setErrorInterceptor(ErrorPageImpl interceptor) {
        viewClient.setErrorInterceptor(interceptor);
        chromeClient.setErrorInterceptor(interceptor);
    }

    /**
     * Page start and finish come from the view client, and progress comes from the chrome client,
     * so the bar needs both.
     */
    public void setStatusInterceptor(LoadingViewImpl interceptor) {
        viewClient.setStatusInterceptor(interceptor);
        chromeClient.setStatusInterceptor(interceptor);
    }

    public void setErrorSslInterceptor(ErrorSslImpl interceptor) {
        viewClient.setErrorSslInterceptor(interceptor);
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl interceptor) {
        viewClient.setOverrideUrlInterceptor(interceptor);
    }

    public void setTitleInterceptor(TitleImpl interceptor) {
        chromeClient.setTitleInterceptor(interceptor);
    }

    /** Drops every interceptor, so nothing reaches the screen after it has gone. */
    public void removeAll() {
        // The clients stay installed, so the WebView's own default behaviour takes over for every
        // callback.
        viewClient.removeAll();
        chromeClient.removeAll();
    }
}
