/*
 * Shows the login privacy agreement in a web view and makes the user either exit or accept it
 * before login goes on. The continue button starts disabled and is enabled by a five-second
 * countdown. Accepting reports the agreement, dismisses through SdkController and calls back with
 * 1, while exiting dismisses and calls back with 2. Interceptors on the web view drive the loading
 * bar, the title, the error and SSL handling and the back icon, which shows only after the user
 * moves off the agreement page. A JavaScript bridge named "obj" lets page script reload the
 * address that errorPage reports.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.AgreementReporter;
import com.norlatro.layout.manager.EventReporter;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * 登录隐私协议页面
 *
 */
public class PrivacyAgreementDialog extends BaseDialog{
    private RelativeLayout layoutRoot;
    private ImageView mImgBack;
    private TextView btnExit ,btnContinue,tvTitle;
    private ProgressBar mPbLoading;
    private String mReferer;
    private YLWebView webView;
    private AgreementInfo agreementInfo;
    private ActionCallBack actionCallBack;
    private UserInfo userInfo;
    private ErrorPageImpl errorPage;

    public PrivacyAgreementDialog(Context context,UserInfo userInfo,AgreementInfo agreementInfo,ActionCallBack callBack) {
        super(context);
        this.agreementInfo = agreementInfo;
        this.userInfo=userInfo;
        this.actionCallBack=callBack;
        // The value from UrlUtils.getHostName is passed to OverrideUrlImpl below as its referer;
        // agreementInfo and its url must be non-null because they are dereferenced here in the
        // constructor.
        mReferer = UrlUtils.getHostName(agreementInfo.getUrl());
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_privacy");
    }

    @Override
    public void initDialog() {
        // initView must run first because the listeners and the page load use the views it binds;
        // initData runs last so the interceptors are in place before the first page load.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_title");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_iv_back");
        layoutRoot = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_layout");
        btnExit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_exit");
        btnContinue = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_continue");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_progressBar");

        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_web");
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script can call obj.reloadURL(), and only methods marked @JavascriptInterface can
        // be reached from script.
        webView.addJavascriptInterface(new JsBridge(), "obj");

       WebSettingsUtils.initSettings(webView.getSettings());
        // Accepting stays locked until the countdown in initData enables it, and the back icon
        // stays hidden until navigation leaves the agreement page.
        btnContinue.setEnabled(false);
        mImgBack.setVisibility(View.GONE);
    }

    private void initData(){
        webView.loadUrl(agreementInfo.getUrl());

        // 倒计时结束后才允许同意并继续
        new CountDownTimer(5*1000, 1000){

            @Override
            public void onFinish() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("millisUntilFinished："+millisUntilFinished);
                // Integer division floors the time left: 3400 ms gives 3 and shows "(2s)", and
                // anything under 2000 ms, such as 1500, gives 1 or 0 and enables the button with
                // plain text, so the label runs one second behind the real time left.
                long seconds=millisUntilFinished/1000;
                if(seconds<=1){
                    btnContinue.setText("同意并继续");
                    btnContinue.setEnabled(true);
                }else {
                    btnContinue.setText("同意并继续("+(seconds-1)+"s)");
                }
            }
        }.start();
    }

    private void initListener() {

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the web history first and closes the dialog only when there is
                // nothing to go back to, and in that case actionCallBack is not called.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    SdkController.getInstance().dismissPrivacyDialog();
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkController.getInstance().dismissPrivacyDialog();
                actionCallBack.onActionResult(2, null);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is reported with the update time from agreementInfo and the user's
                // name and access token before the dialog closes and the callback fires with 1.
                AgreementReporter.getInstance().reportAgreement(mContext,"4",agreementInfo.getUpdatedAt(),userInfo.getUserName(),userInfo.getAccessToken());
                SdkController.getInstance().dismissPrivacyDialog();
                actionCallBack.onActionResult(1, null);

            }
        });

        errorPage = new ErrorPageImpl(mContext);

        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The check is a substring test on the agreement URL: a loaded url equal to it or
                // contained in it, such as the same address without its query string, hides the
                // back icon, and any other page shows it.
                if(agreementInfo.getUrl().contains(url)){
                    mImgBack.setVisibility(View.GONE);
                }else{
                    mImgBack.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // This cast and the one in JsBridge both require mContext to be an Activity; a plain
        // Context throws ClassCastException here when the listeners are set up.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext,mReferer){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if(agreementInfo.getUrl().contains(url)){
                    mImgBack.setVisibility(View.GONE);
                }else{
                    mImgBack.setVisibility(View.VISIBLE);
                }

                // Only the back icon is updated here; whether loading is overridden is still
                // decided by OverrideUrlImpl.
                return super.shouldOverrideUrlLoading(  webView, url);
            }
        });
        webView.setTitleInterceptor(new TitleImpl(tvTitle));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventReporter.getInstance().onPrivacyDialogShown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        webView.removeAll();
        // Removing the web view from layoutRoot after removeAll drops the dialog layout's hold on
        // it once the dialog leaves the window.
        layoutRoot.removeView(webView);
    }

    class JsBridge {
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
