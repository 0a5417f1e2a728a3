/*
 * Shows a titled web page inside a dialog, choosing a landscape or portrait layout from
 * AppConfig.screenType. initDialog finds the views, then installs the chrome client and
 * interceptors, and only then loads the URL. That order matters because the title fallback needs
 * the chrome client made in initListener. A JavaScript bridge lets an error page ask for a reload
 * of the URL held by ErrorPageImpl. The WebView is cleared and removed when the dialog leaves the
 * window.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.manager.EventReporter;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * 下载提示
 */
public class DownloadNoticeDialog extends BaseDialog {


    private final String url;
    private String title;
    private TextView mTvTitle;
    private RelativeLayout h5ContentLayout;
    private ProgressBar mPbLoading;
    private YLWebView webView;
    private YLWebChromeClient ylWebChromeClient;
    private ErrorPageImpl errorPage;
    private String mReferer;

    /**
     * The referer is the host name of the URL and is handed to OverrideUrlImpl for intercepted
     * links.
     */
    public DownloadNoticeDialog(Context context, final String url, String title) {
        super(context);
        this.url = url;
        this.title = title;
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View getContentView() {
        if(AppConfig.screenType == ScreenType.SCREEN_LAND){
            //横屏
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_download_notice_land");
        }
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_download_notice");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    private void initView(){
        h5ContentLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_download_notice_h5_content");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_download_notice_h5_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_download_notice_h5_web");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_download_notice_tv_title");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes ReloadBridge to page scripts under the name obj, so a page can call
        // obj.reloadURL().
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        WebSettingsUtils.initSettings(webView.getSettings());
    }

    private void initData(){
        try {
            if(!TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
            }else {
                // With no title given, the page's own title is shown through TitleImpl as the
                // chrome client receives it.
                ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
            }
            webView.loadUrl(url);

        }catch (Exception e){
            e.printStackTrace();
            webView.loadUrl(url);
        }
    }

    private void initListener(){
        ylWebChromeClient = new YLWebChromeClient();

        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires the dialog to be built with an Activity context; ReloadBridge makes
        // the same cast.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer));
        webView.setWebChromeClient(ylWebChromeClient);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventReporter.getInstance().reportEvent();
    }

    /**
     * Clears the WebView and takes it out of its container when the dialog leaves the window, so
     * that WebView is no longer part of the layout afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        webView.removeAll();
        h5ContentLayout.removeView(webView);
    }

    /**
     * The body is empty, so the back key neither closes nor cancels this dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the reload is posted to
     * the UI thread before it touches the WebView.
     */
    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });

        }

    }
}
