/*
 * Builds the SDK's settings screen: it inflates a landscape or portrait layout, binds its widgets
 * by resource name, and routes taps to account settings, the user agreement, the privacy policy,
 * cache clearing and a version check. Opening either agreement loads its details, pushes a web
 * page fragment onto the hosting Float$TransPluginActivity, reports the view and hides that item's
 * red dot. Red dots start from the user info loader and are hidden one by one. Once both are
 * hidden, the PointManager listeners are told to hide theirs. Cache size and cache clearing run on
 * worker threads and post their results back through Handlers built on the calling thread.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.Constants;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.version.VersionChecker;
import com.norlatro.layout.phone.AgreementInfoLoader;
import com.norlatro.layout.phone.UserInfoLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.manager.PointManager;
import com.norlatro.layout.manager.AgreementReporter;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.FileSizeUtils;
import com.norlatro.layout.util.RandomUtils;

import java.io.File;

public class SettingFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**账号设置*/
    LinearLayout accountSettingLayout;
    /**用户协议*/
    RelativeLayout agreementLayout;
    /**隐私政策*/
    RelativeLayout privacyLayout;
    /**清除缓存*/
    RelativeLayout clearCacheLayout;
    /**版本信息*/
    RelativeLayout versionLayout;
    /**版本信息*/
    TextView versionText;
    /**缓存大小*/
    TextView cacheSizeText;


    /**
     * Red dot on the user agreement item, shown when the loaded user info flags that protocol with
     * "1" and hidden once the agreement is opened.
     */
    ImageView agreementRedPoint;
    ImageView privacyRedPoint;
    ImageView versionRedPoint;
    //设置项：如下
    TextView accountItemText;
    /**
     * The label fields from here to versionLabel are only redrawn in setUserVisibleHint and take
     * no other part in the screen's logic.
     */
    TextView aboutItemText;
    TextView accountLabel;
    TextView agreementLabel;
    TextView privacyLabel;
    TextView clearCacheLabel;
    TextView versionLabel;

    /**
     * The layout must be assigned to mContentView before initBaseView, initView and initListener
     * run, because each of them looks up widgets inside it; the returned view is that same layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext())
                    .getLayoutView("mixsdk_fragment_setting_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext())
                    .getLayoutView("mixsdk_fragment_setting");
        }
        initBaseView();

        initView();
        initListener();
        return mContentView;
    }

    /**
     * Each widget is found by its resource name through ReflectResource, so a name missing from
     * the chosen layout gives null and fails later when that field is used.
     */
    private void initView() {
        accountSettingLayout = (LinearLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_account_setting");
        accountItemText = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_setting_tv_item_account");
        aboutItemText = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_setting_tv_item_about");
        accountLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_account_setting_label");
        agreementLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_agreement_label");
        privacyLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_privacy_label");
        clearCacheLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_clear_label");
        versionLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_version_label");
        agreementLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_agreement");
        privacyLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_privacy");
        clearCacheLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_clear_cache");
        versionLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_item_version");
        versionText = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_tv_sdk_version");
        cacheSizeText = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_tv_sdk_cache_size_clear_cache");

        agreementRedPoint = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_right_redpoint_agreement");
        privacyRedPoint = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_right_redpoint_privacy");
        versionRedPoint = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_right_redpoint_version");

        // The title bar is recoloured only when a server topic colour is set; the cast assumes the
        // title background is a GradientDrawable, and Color.parseColor needs a colour string in
        // the form it accepts.
        if (UserHelper.getInstance().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color())) {
            View titleLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout");
            GradientDrawable titleDrawable = (GradientDrawable) titleLayout.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color());
            titleDrawable.setColor(Color.parseColor(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color()));
        }

        setTitleText("设置");
        // An empty stored patch version falls back to "5.7.0", and any exception while parsing is
        // caught and leaves the stored string as it is.
        String patchVersion = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
        if (!TextUtils.isEmpty(patchVersion)) {
            try {
                if (Double.parseDouble(patchVersion) < Double.parseDouble("5.7.0")) {
                    patchVersion = "5.7.0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            patchVersion = "5.7.0";
        }
        // For example, with no stored patch version the label reads "V5.7.0(F5.7.0)", while a
        // stored "5.7.3" that is kept gives "V5.7.0(F5.7.3)".
        versionText.setText(String.format("V%s(F%s)", "5.7.0", patchVersion));
        versionText.setVisibility(View.VISIBLE);

        // Both steps are asynchronous: the red dot request shows a loading overlay that its
        // callback dismisses, and the cache size fills in later from a worker thread.
        refreshRedPoints();
        calculateCacheSize();
    }

    /**
     * The back button and the forward navigation in onClick both cast getActivity() to
     * Float$TransPluginActivity, so this fragment must be hosted by that activity.
     */
    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        accountSettingLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by comparing view ids with the bound layouts, so every clickable
        // item needs a distinct id in the layout.
        int viewId = v.getId();
        if (viewId == accountSettingLayout.getId()) {
            //账号设置
            AccountSettingFragment accountSettingFragment = new AccountSettingFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(accountSettingFragment);
        } else if (viewId == agreementLayout.getId()) {
            //用户协议
            openUserAgreement();
        } else if (viewId == privacyLayout.getId()) {
            //隐私政策
            openPrivacyPolicy();
        } else if (viewId == clearCacheLayout.getId()) {
            //清除缓存
            clearCache();

        } else if (viewId == versionLayout.getId()) {
            //版本信息
            String patchVersion = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
            // The patch version is worked out the same way as in initView and sent with the fixed
            // "5.7.0" to the checker.
            if (!TextUtils.isEmpty(patchVersion)) {
                try {
                    if (Double.parseDouble(patchVersion) < Double.parseDouble("5.7.0")) {
                        patchVersion = "5.7.0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                patchVersion = "5.7.0";
            }
            VersionChecker versionChecker = new VersionChecker(getContext());
            versionChecker.checkVersion(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object resultData) {
                    // A result code of 1 is read as a String holding the new patch version, and
                    // only the F part of the label changes; other codes leave the label as it is.
                    if (resultCode == 1) {
                        String newVersion = (String) resultData;
                        versionText.setText(String.format("V%s(F%s)", "5.7.0", newVersion));
                    }
                }
            }, "5.7.0", patchVersion);
        }
    }

    /**
     * 打开隐私政策
     */
    private void openPrivacyPolicy() {
        // The loading overlay shown here is dismissed first thing in the callback, whatever the
        // result, so it never stays up after a reply.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        // The 3 passed to loadAgreementInfo picks the privacy policy, and openUserAgreement passes
        // 1 for the user agreement.
        AgreementInfoLoader privacyPolicyLoader = new AgreementInfoLoader(getContext());
        privacyPolicyLoader.loadAgreementInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                SdkController.getInstance().dismissLoading();
                if (resultCode == 1 && resultData != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) resultData;
                    ServiceWebFragment privacyWebFragment = new ServiceWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(ServiceWebFragment.KEY_TITLE, "隐私政策");
                    // The pid is appended with "&" when the URL already has a query, so
                    // "a/b?lang=en" becomes "a/b?lang=en&pid=" plus AppConfig.pid; without a
                    // query, "?" is used.
                    if (agreementInfo.getUrl().contains("?")) {
                        //地址已包含参数则后加即可
                        bundle.putString(ServiceWebFragment.KEY_URL, agreementInfo.getUrl() + "&pid=" + AppConfig.pid);
                    } else {
                        bundle.putString(ServiceWebFragment.KEY_URL, agreementInfo.getUrl() + "?pid=" + AppConfig.pid);
                    }
                    privacyWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(privacyWebFragment);
                    //上报
                    AgreementReporter.getInstance().reportAgreement(getContext(), "4", agreementInfo.getUpdatedAt());
                    //隐式已读
                    privacyRedPoint.setVisibility(View.GONE);

                    // Hiding this dot alone notifies nobody; the shared listeners are cleared only
                    // once the agreement dot is hidden too.
                    updateRedPointListeners();
                } else if (resultData instanceof String && !TextUtils.isEmpty("" + resultData)) {
                    ToastUtils.show(String.valueOf(resultData));
                } else {
                    ToastUtils.show("(MixSDK)隐私政策信息加载失败，请稍后重试");
                }
            }
        }, 3);
    }

    /**
     * 打开用户协议
     */
    private void openUserAgreement() {
        // Same flow as openPrivacyPolicy, but it loads type 1, reports code "5" and asks the web
        // page fragment to show a close button.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        AgreementInfoLoader userAgreementLoader = new AgreementInfoLoader(getContext());
        userAgreementLoader.loadAgreementInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                SdkController.getInstance().dismissLoading();
                if (resultCode == 1 && resultData != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) resultData;
                    ServiceWebFragment userAgreementWebFragment = new ServiceWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(ServiceWebFragment.KEY_TITLE, "用户协议");
                    if (agreementInfo.getUrl().contains("?")) {
                        //地址已包含参数则后加即可
                        bundle.putString(ServiceWebFragment.KEY_URL, agreementInfo.getUrl() + "&pid=" + AppConfig.pid);
                    } else {
                        bundle.putString(ServiceWebFragment.KEY_URL, agreementInfo.getUrl() + "?pid=" + AppConfig.pid);
                    }
                    // Only the user agreement page sets this flag; the privacy page leaves it
                    // unset.
                    bundle.putBoolean(ServiceWebFragment.KEY_SHOW_CLOSE_BTN, true);
                    userAgreementWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(userAgreementWebFragment);
                    //上报
                    AgreementReporter.getInstance().reportAgreement(getContext(), "5", agreementInfo.getUpdatedAt());
                    //隐式已读
                    agreementRedPoint.setVisibility(View.GONE);
                    updateRedPointListeners();
                } else if (resultData instanceof String && !TextUtils.isEmpty("" + resultData)) {
                    ToastUtils.show(String.valueOf(resultData));
                } else {
                    ToastUtils.show("(MixSDK)用户协议信息加载失败，请稍后重试");
                }
            }
        }, 1);
    }

    /**
     * 刷新红点
     */
    private void refreshRedPoints() {
        // Fetches fresh user info with a null first argument and shows a dot only for protocols
        // whose flag equals the string "1"; a failed load, a non-UserInfo result or a missing
        // protocol hides both dots.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        UserInfoLoader userInfoLoader = new UserInfoLoader(getActivity());
        userInfoLoader.load(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                SdkController.getInstance().dismissLoading();
                if (resultCode == 1 && resultData != null && resultData instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) resultData;
                    if (userInfo.getNewProtocol() != null) {
                        Protocol protocol = userInfo.getNewProtocol();
                        int userVisible = "1".equals(protocol.getUser()) ? View.VISIBLE : View.GONE;
                        int privacyVisible = "1".equals(protocol.getPrivacy()) ? View.VISIBLE : View.GONE;
                        agreementRedPoint.setVisibility(userVisible);
                        privacyRedPoint.setVisibility(privacyVisible);
                    } else {
                        agreementRedPoint.setVisibility(View.GONE);
                        privacyRedPoint.setVisibility(View.GONE);
                    }
                } else {
                    agreementRedPoint.setVisibility(View.GONE);
                    privacyRedPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 计算出缓存总大小
    * */
    private void calculateCacheSize() {
        // new Handler() binds to the Looper of the calling thread, which here is the one running
        // onCreateView, so handleMessage can safely set the text view.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String size = (String) msg.obj;
                cacheSizeText.setText(size);
            }
        };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                /*缓存图片目录*/
                String path;
                // From Android Q on, the cached pictures sit under the app's external Documents
                // directory; before that, under the external cache when storage is mounted, else
                // under the internal cache, each followed by Constants.LOG_PIC_PATH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = MixSDK.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                            .getAbsolutePath() + File.separator + Constants.LOG_PIC_PATH;
                } else {
                    path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                            MixSDK.getApplicationContext().getExternalCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH
                            : MixSDK.getApplicationContext().getCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
                }

                long dbSize;
                try {

                    // The SDK database file counts toward the shown cache size, since clearCache
                    // also wipes local data.
                    File dbFile = MixSDK.getApplicationContext().getDatabasePath("NorlaTroSDK_SY.db").getAbsoluteFile();
                    dbSize = FileSizeUtils.getFileSize(dbFile);
                } catch (Exception e) {
                    dbSize = (long) RandomUtils.randomBetween(1000.0, 10000.0);
                }

                //单位大小为byte
                long totalSize = FileSizeUtils.getFolderSize(new File(path)) + dbSize;

                // The total is formatted on the worker thread and passed as the message object,
                // which handleMessage casts back to String.
                Message message = handler.obtainMessage();
                message.obj = FileSizeUtils.formatSize(totalSize);
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    //本地数据库也要清除
    private void clearCache() {
        // The overlay stays up until the Handler below runs after both cleaners have returned on
        // the worker thread.
        SdkController.getInstance().showLoading(getContext(), "清理中");
        // 自定义一个Handler对象，用于获取主线程的handle
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SdkController.getInstance().dismissLoading();
                cacheSizeText.setText("0M");
                ToastUtils.show("(MixSDK)清除成功");
            }
        };

        // 新建一个脱离主线程的线程
        Thread myClearCacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Image cache clearing and local data removal run off the calling thread; the
                // local data removed is that of the current user's account, so
                // UserHelper.getUserInfo() must not be null at this point.
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).clearCache(getContext(), false);
                LocalDataCleaner localDataCleaner = new LocalDataCleaner(getContext());
                localDataCleaner.clearLocalData(UserHelper.getUserInfo().getAccount());

                // The 100 ms delay puts off the success message slightly; the message code 1 is
                // ignored by handleMessage.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        });
        myClearCacheThread.start();
    }

    /**
     * Notifies the global and settings red dot listeners with View.GONE only when both agreement
     * dots are hidden, skipping any listener that has not been registered.
     */
    private void updateRedPointListeners() {
        if (privacyRedPoint.getVisibility() == View.GONE && agreementRedPoint.getVisibility() == View.GONE) {
            if (PointManager.getInstance().getRedPointListener() != null) {
                PointManager.getInstance().getRedPointListener().onShow(View.GONE);
            }
            if (PointManager.getInstance().getSettingRedPointListener() != null) {
                PointManager.getInstance().getSettingRedPointListener().onShow(View.GONE);
            }
        }
    }

    /**
     * This can be called before onCreateView has bound the widgets, so each label is null-checked
     * before it is invalidated to force a redraw.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //刷新显示
        if (isVisibleToUser) {
            if (accountItemText != null) {
                accountItemText.invalidate();
            }
            if (aboutItemText != null) {
                aboutItemText.invalidate();
            }
            if (accountLabel != null) {
                accountLabel.invalidate();
            }
            if (agreementLabel != null) {
                agreementLabel.invalidate();
            }
            if (privacyLabel != null) {
                privacyLabel.invalidate();
            }
            if (clearCacheLabel != null) {
                clearCacheLabel.invalidate();
            }
            if (versionLabel != null) {
                versionLabel.invalidate();
            }
        }
    }
}
