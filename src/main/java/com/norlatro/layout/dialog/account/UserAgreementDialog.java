/*
 * Shows an agreement page from a given URL in a YLWebView, adding pid and, when configured,
 * protocolType query parameters before loading. initDialog finds the views and attaches
 * interceptors for errors, SSL errors, loading progress and URL overrides. Only then does it load,
 * so the first request already goes through them. The page can call back through a JavaScript
 * object named obj to load the error page's reload URL. On detach, the web view is torn down and
 * removed from the layout.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.manager.EventReporter;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * 用户使用协议
 *
 */
public class UserAgreementDialog extends BaseDialog {
    private ImageView mImgBack;
    private RelativeLayout rootLayout;
    private ProgressBar mPbLoading;
    private YLWebView webView;
    private final String url;
    /**
     * Host name of the given URL, handed to the URL-override interceptor.
     */
    private String mReferer;
    /**
     * Kept as a field because the JavaScript reload bridge asks it for the URL to load.
     */
    private ErrorPageImpl errorPage;

    public UserAgreementDialog(Context context, String url) {
        super(context);
        this.url = url;
        mReferer = UrlUtils.getHostName(url);
    }


    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_user_agreement");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_iv_back");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_agreement_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //为WebView添加一个 js 接口
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        WebSettings webSettings = webView.getSettings();
        WebSettingsUtils.initSettings(webSettings);
    }

    /**
     * 加载数据
     */
    private void initData() {
        try {
            String newUrl;
            // Example with pid P: no protocolType, or the text "null", gives url?pid=P; "2" gives
            // url?protocolType=2&pid=P; "0" or a negative number falls back to url?pid=P.
            if (TextUtils.isEmpty(AppConfig.protocolType) || "null".equals(AppConfig.protocolType)) {
                newUrl = url + "?pid=" + AppConfig.pid;
            } else {
                //大于0 正常
                int protocolType = Integer.parseInt(AppConfig.protocolType);
                if (protocolType > 0) {
                    newUrl = url + "?protocolType=" + AppConfig.protocolType + "&pid=" + AppConfig.pid;
                } else {
                    newUrl = url + "?pid=" + AppConfig.pid;
                }
            }
            webView.loadUrl(newUrl);
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(url);
            Log.d("TAG", "loadUrl:" + e.getMessage());
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkController.getInstance().closeUserAgreementDialog();
            }
        });
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires the dialog to have been created with an Activity context; ReloadBridge
        // makes the same cast.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventReporter.getInstance().onWebDialogAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears the web view down after the dialog leaves the window, then detaches it from
        // rootLayout.
        webView.removeAll();
        rootLayout.removeView(webView);
    }



    // js 接口：重新加载页面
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
