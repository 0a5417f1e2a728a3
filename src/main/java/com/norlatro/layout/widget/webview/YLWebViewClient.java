/*
 * Each override checks its interceptor field and forwards to it when it is set. Status and error
 * callbacks run the base behaviour first and then notify. SSL errors and link loads go either to
 * the interceptor or to the base class, never both. YLWebView sets the fields and removeAll clears
 * them.
 */
package com.norlatro.layout.widget.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * WebViewClient that hands page errors, loading status, SSL errors and link loads to the
 * interceptors set on it. Without an interceptor the WebView's default applies.
 */
public class YLWebViewClient extends WebViewClient {

    private ErrorPageImpl errorInterceptor;
    private LoadingViewImpl statusInterceptor;
    private ErrorSslImpl errorSslInterceptor;
    private OverrideUrlImpl overrideUrlInterceptor;

    public void setErrorInterceptor(ErrorPageImpl interceptor) {
        this.errorInterceptor = interceptor;
    }

    public void setStatusInterceptor(LoadingViewImpl interceptor) {
        this.statusInterceptor = interceptor;
    }

    public void setErrorSslInterceptor(ErrorSslImpl interceptor) {
        this.errorSslInterceptor = interceptor;
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl interceptor) {
        this.overrideUrlInterceptor = interceptor;
    }

    /** Drops every interceptor. */
    public void removeAll() {
        errorInterceptor = null;
        statusInterceptor = null;
        errorSslInterceptor = null;
        overrideUrlInterceptor = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form is reduced to its URL string and routed through the string form, so
        // both WebView entry points share one decision.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (overrideUrlInterceptor != null) {
            // The interceptor's answer is returned as it is: true means it has handled the link
            // itself (loaded it or passed it to the system), and false lets the WebView load it.
            return overrideUrlInterceptor.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (statusInterceptor != null) {
            statusInterceptor.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (statusInterceptor != null) {
            statusInterceptor.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures swap in the error page; a failed image or script inside a
        // working page is ignored here.
        if (errorInterceptor != null && request.isForMainFrame()) {
            errorInterceptor.onReceivedError(view, request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (errorSslInterceptor != null) {
            // The handler is answered by exactly one path; the interceptor cancels it, which is
            // also what the base class does by default.
            errorSslInterceptor.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
