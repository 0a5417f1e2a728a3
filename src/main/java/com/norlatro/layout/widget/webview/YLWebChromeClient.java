/*
 * Forwards chrome callbacks to interceptors, each of which may be null. Progress goes to the
 * loading view. Titles go to the title view, or to the error page when they look like a server
 * error. File inputs go to the file chooser. YLWebView sets the shared error and status
 * interceptors on both this client and its view client, and removeAll clears them.
 */
package com.norlatro.layout.widget.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * WebChromeClient that hands titles, progress, file inputs and error titles (a server error page
 * such as "404 Not Found") to the interceptors set on it.
 */
public class YLWebChromeClient extends WebChromeClient {

    private TitleImpl titleInterceptor;
    private ErrorPageImpl errorInterceptor;
    private LoadingViewImpl statusInterceptor;
    private FileChooserImpl fileChooserInterceptor;

    public void setTitleInterceptor(TitleImpl interceptor) {
        this.titleInterceptor = interceptor;
    }

    public void setErrorInterceptor(ErrorPageImpl interceptor) {
        this.errorInterceptor = interceptor;
    }

    public void setStatusInterceptor(LoadingViewImpl interceptor) {
        this.statusInterceptor = interceptor;
    }

    public void setFileChooserInterceptor(FileChooserImpl interceptor) {
        this.fileChooserInterceptor = interceptor;
    }

    /** Drops every interceptor. */
    public void removeAll() {
        titleInterceptor = null;
        errorInterceptor = null;
        statusInterceptor = null;
        fileChooserInterceptor = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The base call runs first, then the interceptor, if one is set, updates the progress bar.
        super.onProgressChanged(view, newProgress);
        if (statusInterceptor != null) {
            statusInterceptor.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title containing 404, 500 or Error counts as a failed load. For example, '404 Not
        // Found' makes the error page replace the current URL, and the title interceptor never
        // sees that title.
        if (errorInterceptor != null && title != null
                && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
            errorInterceptor.onReceivedError(view, view.getUrl());
            return;
        }
        if (titleInterceptor != null) {
            titleInterceptor.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A true result from the interceptor tells the WebView that it will answer
        // filePathCallback. Without an interceptor the base class declines, so the file input does
        // nothing.
        if (fileChooserInterceptor != null) {
            return fileChooserInterceptor.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
