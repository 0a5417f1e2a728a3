/*
 * Shows a web page inside a fragment. onCreate reads the title, URL, origin code and close-button
 * flag from the arguments and takes the URL's host name as a referer; initFragment then finds the
 * views, wires the clients and loads the URL. Both WebView clients get interceptors for errors,
 * loading progress, SSL errors, file choosing, URL overriding and titles, and they share one error
 * page object that the JavaScript bridge asks for a reload URL. Visibility changes measure how
 * long the page was shown, and that time is reported when an origin code above zero was given.
 * onDestroy detaches the monitor and clients and tears down the WebView.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.ReportManager;
import com.norlatro.layout.util.WebViewMonitor;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class ServiceWebFragment extends BaseFirstFragment {
    public static final String KEY_FROM_WHERE = "from_where";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_CLOSE_BTN = "is_show_close_btn";

    private String title;
    private String url;
    /**
     * Stays -1 when the argument is absent; only values above zero turn on the visibility-time
     * report in setUserVisibleHint.
     */
    private int fromWhere = -1;//从哪个页面来的
    private boolean showCloseButton = false;//是否显示关闭按钮
    /**
     * While visible this holds the start time in epoch seconds; on hide it is overwritten with the
     * elapsed seconds.
     */
    private long onLineTimes = 0;

    /**
     * Host name of the first URL, handed to OverrideUrlImpl when the clients are wired.
     */
    private String mReferer;
    private RelativeLayout rootLayout;
    private WebView mWebView;
    private ProgressBar mPbLoading;
    private ErrorPageImpl errorPage;
    private YLWebViewClient ylWebViewClient;
    private YLWebChromeClient ylWebChromeClient;
    private WebViewMonitor webViewMonitor;

    /**
     * Expects arguments to be set, because getArguments() is dereferenced without a null check;
     * url is read before the referer is derived from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title = bundle.getString(KEY_TITLE);
        url = bundle.getString(KEY_URL);
        fromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        showCloseButton = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, false);
        mReferer = UrlUtils.getHostName(url);

    }

    /**
     * SCREEN_LAND selects the landscape layout; every other screen type gets the portrait one.
     */
    @Override
    public View getContentView() {
        View view = null;
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        return view;
    }

    /**
     * Order matters: initView creates mWebView, initListener attaches the clients and interceptors
     * to it, and only then does loadUrl start the first request, so its progress and errors
     * already reach the interceptors.
     */
    @Override
    public void initFragment() {
        initView();
        initListener();
        loadUrl(true, url);
    }

    private void initView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes JsBridge to page scripts under the name obj, so a page can call obj.reloadURL().
        mWebView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettings webSettings = mWebView.getSettings();
        WebSettingsUtils.initSettings(webSettings);
        // The listener added here is removed again in onDestroy.
        webViewMonitor = new WebViewMonitor(mWebView);
        webViewMonitor.addListener();

        // Tints only when the server gives a topic color; the title background must be a
        // GradientDrawable and the string must be a format Color.parseColor accepts.
        if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {//自定义色彩
            View titleLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout");
            GradientDrawable titleBackground = (GradientDrawable) titleLayout.getBackground();
            Log.d("RegisterDialog","UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
            titleBackground.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
    }

    /**
     * The URL is always stored, but it is loaded only when isFirst is true and the WebView exists;
     * with isFirst false the new URL is just remembered.
     */
    public void loadUrl(boolean isFirst, String url) {
        this.url = url;
        if (isFirst) {
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }

    }

    /**
     * errorPage must be built before initWebClients, which hands it to both clients. A non-empty
     * title argument fixes the title; otherwise TitleImpl lets the page's own title fill mTvTitle.
     */
    private void initListener() {
        if (showCloseButton) {
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }
        errorPage = new ErrorPageImpl(getContext());
        initWebClients();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            ylWebChromeClient.setTitleInterceptor(new TitleImpl(mTvTitle));
        }

    }

    /**
     * Both clients share errorPage, the same object JsBridge asks for the reload URL. Each client
     * gets its own LoadingViewImpl over the same progress bar.
     */
    private void initWebClients() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        mWebView.setWebViewClient(ylWebViewClient);
        mWebView.setWebChromeClient(ylWebChromeClient);
        ylWebViewClient.setErrorInterceptor(errorPage);
        ylWebChromeClient.setErrorInterceptor(errorPage);
        ylWebViewClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebChromeClient.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        ylWebViewClient.setErrorSslInterceptor(new ErrorSslImpl());
        ylWebChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        ylWebViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * Example: shown at 1000 s, so 1000 is stored; hidden at 1090 s with fromWhere 5, so it
     * becomes 90 and event "6" is reported with "90". If onLineTimes is still 0 at hide time, the
     * difference is the whole epoch seconds, above 500000, so nothing is reported.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("isVisibleToUser----" + isVisibleToUser);
        if (isVisibleToUser) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else if (fromWhere > 0) {
            onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
            if (onLineTimes < 500000) {
                ReportManager.getInstance().report(getContext(), "6", onLineTimes + "");
            }
        }

    }

    /**
     * Interceptors are removed from both clients before the WebView is cleared, switched to
     * about:blank and destroyed; afterwards rootLayout drops the WebView from the view tree.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewMonitor != null) {
            webViewMonitor.removeListener();
            webViewMonitor = null;
        }
        if (mWebView != null) {
            ylWebChromeClient.removeAll();
            ylWebViewClient.removeAll();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (rootLayout != null) {
            rootLayout.removeView(mWebView);
        }
    }

    /**
     * Page JavaScript calls these methods off the UI thread, so reloadURL posts the load to the UI
     * thread, where WebView calls must run.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(errorPage.getReloadURL());
                }
            });
        }

    }
}
