/*
 * Shows the signed-in user's profile page inside the floating panel: nickname, account, avatar,
 * coin balance and a grid of function tiles built from the server's account settings. initFragment
 * finds the widgets by resource name, applies the theme colours, attaches the listeners and starts
 * the first UserInfoLoader. One ActionCallBack fills the views from the loaded UserInfo. Three
 * paths start a later load: onVisible while needReload is set, and reloadUserInfo when the
 * ObserverHub sends "success". Taps on tiles, the avatar row or the recharge button open child
 * fragments through the host Float$TransPluginActivity, and onDestroy cancels the loader and
 * detaches the observer and point callback.
 */
package com.norlatro.layout.fragment.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.UserInfoLoader;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.AccountSettingItem;
import com.norlatro.layout.bean.CoinRechargeItem;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.PluginManager;
import com.norlatro.layout.manager.ReportManager;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.manager.PointManager;
import com.norlatro.layout.manager.AgreementReporter;
import com.norlatro.layout.fragment.MessageCenterFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.fragment.setting.SettingFragment;
import com.norlatro.layout.util.observer.ObserverHub;
import com.norlatro.layout.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFirstFragment implements View.OnClickListener {

    RelativeLayout headLayout;
    CircleImageView headImage;
    TextView nickNameText;
    TextView accountText;
    TextView copyAccountText;
    TextView logoutText;
    LinearLayout topLayout;
    /**
     * Shared result handler for every UserInfoLoader this fragment starts; created once by
     * initCallback and reused, so all loads update the same views.
     */
    ActionCallBack callback;
    /**
     * The loader currently in flight; each new load cancels the previous one first, so a late
     * result from an older request cannot overwrite newer data.
     */
    UserInfoLoader userInfoLoader;
    private ImageLoader mImageLoader;
    private TextView coinValueText;
    private TextView coinText;
    private TextView rechargeText;
    private LinearLayout coinLayout;
    private GridLayout functionGrid;
    private Observer observer;
    /**
     * Starts true so the first onVisible after the view exists loads user info; the callback
     * clears it and the avatar-row click sets it again.
     */
    private boolean needReload = true;
    /**
     * Records that onVisible arrived before the view was created; initData clears it.
     */
    private boolean pendingRefresh = false;
    /**
     * Filled from the float settings in initData and turned into grid tiles by addFunctionItems.
     */
    private ArrayList<AccountSettingItem> accountSettingItems = new ArrayList<>();

    /**
     * Holds the time the page became visible, and after onInvisible the elapsed milliseconds.
     */
    private long onLineTimes = 0;

    @Override
    public void onVisible() {
        // Timestamp taken on every visible event, even when no reload happens, so onInvisible
        // always measures the latest visit.
        onLineTimes = System.currentTimeMillis();
        // Reloads only when a reload is pending and the widgets exist; without the view check the
        // callback would write into null TextViews.
        if (needReload && isViewCreated) {
            needReload = false;
            if (userInfoLoader != null) {
                userInfoLoader.cancel();
            }
            showLoading();
            initCallback();
            // Falls back to the Float$TransPluginActivity instance kept by PluginManager when the
            // fragment is not attached and getContext() returns null.
            userInfoLoader = new UserInfoLoader(getContext() == null ? PluginManager.getInstance().getActivity(Float$TransPluginActivity.class.getName()) : getContext());
            userInfoLoader.load(null, callback);
        } else if (!isViewCreated) {
            // The view does not exist yet, so the request is remembered instead of loading now.
            pendingRefresh = true;
        }
    }

    @Override
    public void onInvisible() {
        if (isViewCreated) {
            // Converts the stored start time into a duration in place, so the field now holds
            // milliseconds spent on the page.
            onLineTimes = (System.currentTimeMillis() - onLineTimes);
            // Reports the visit only when the duration is above the inherited minOnlineTime and
            // below 500000000 ms, and a context exists. The value is sent in whole seconds, for
            // example 65400 ms becomes "65".
            if (onLineTimes < 500000000 && onLineTimes > minOnlineTime && getContext() != null) {
                ReportManager.getInstance().report(getContext(), "4", String.valueOf(onLineTimes / 1000));
            }
        }
    }

    @Override
    public View getContentView() {
        //根据横竖屏加载不同的布局
        return AppConfig.screenType == ScreenType.SCREEN_LAND ?
                ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center_land")
                :
                ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center");
    }

    @Override
    public void initFragment() {
        // Order matters below: initView must run first because the listeners and colours need the
        // widgets, and initCallback must run before initData because initData passes the callback
        // to the loader.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        this.initView();
        this.initListener();
        this.initCallback();
        this.initData();
    }

    private void initView() {
        // Every widget is looked up by its resource name in mContentView. A name missing from the
        // layout yields a lookup failure here, not a compile error.
        headLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_head_body");
        headImage = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_iv_head");
        nickNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_nick_name");
        accountText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_account");
        copyAccountText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_copy_account");
        logoutText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_logout_account");
        topLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_llay_temp01");
        coinLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(this.mContentView, "mixsdk_account_ll_account_main_platform_coin");
        coinValueText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(this.mContentView, "mixsdk_account_tv_account_main_platform_coin_value");
        coinText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(this.mContentView, "mixsdk_account_tv_account_main_platform_coin");
        functionGrid = (GridLayout) ReflectResource.getInstance(getActivity()).getWidgetView(this.mContentView, "mixsdk_account_ll_account_main_function_container");
        rechargeText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(this.mContentView, "mixsdk_account_tv_account_main_recharge");

        this.setTitleText("个人中心");
        // The logout entry is hidden when the app configuration disables it; the click listener is
        // still attached but cannot be reached.
        if (!AppConfig.isShowLogout) {
            logoutText.setVisibility(View.GONE);
        }
        // Applies the server's topic colour to the header, the recharge button and the copy text.
        // The casts require these backgrounds to be GradientDrawable shapes. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color())) {

            GradientDrawable topBackground = (GradientDrawable) topLayout.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            topBackground.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));


            GradientDrawable rechargeBackground = (GradientDrawable) rechargeText.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color());
            rechargeBackground.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));


            copyAccountText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_color()));
            copyAccountText.setAlpha(0.8f);
        }
        // The topic font colour is used for the texts on the coloured header and as the fill of
        // the copy button, so both colour sets must come from the same theme to stay readable.
        if (UserHelper.getFloatInfo().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color())) {
            logoutText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            nickNameText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            accountText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            rechargeText.setTextColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));
            GradientDrawable copyBackground = (GradientDrawable) copyAccountText.getBackground();
            copyBackground.setColor(Color.parseColor(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color()));

        }
    }

    private void initListener() {
        // All four views share onClick, which tells them apart by view id.
        headLayout.setOnClickListener(this);
        copyAccountText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        // The observer added here stays in the global ObserverHub until onDestroy removes it.
        registerObserver();
        // Installs a callback that ignores point-visibility changes; onDestroy sets it back to
        // null.
        PointManager.getInstance().setPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
            }
        });
    }


    /**
     * Called from both initFragment and onVisible; the null check keeps a single callback instance
     * for the fragment's lifetime.
     */
    private void initCallback() {
        if (callback == null) {
            callback = new ActionCallBack() {
                @Override
                public void onActionResult(int action, Object obj) {
                    // Any result ends the pending reload and hides the loading cover. Only action 1
                    // carries a UserInfo and updates the views.
                    needReload = false;
                    PersonalCenterFragment.this.hideLoading();
                    if (action == 1) {
                        UserInfo result = (UserInfo) obj;
                        // Shows the nickname, or the user name when the nickname is null or empty.
                        nickNameText.setText(TextUtils.isEmpty(result.getNikeName()) ? result.getUserName() : result.getNikeName());
                        accountText.setText(new StringBuffer("").append(result.getUserName()));
                        // The coin label comes from the server time info, not from the loaded
                        // UserInfo.
                        coinText.setText(new StringBuffer(UserHelper.getServerTimeInfo().getPfmCoinName()));
                        // Only absolute http or https URLs are loaded. Any other value, including
                        // null, leaves the current avatar image unchanged.
                        if (result.getAvatarPicture() != null && (result.getAvatarPicture().startsWith("http://") || result.getAvatarPicture().startsWith("https://"))) {
                            mImageLoader.loadImage(result.getAvatarPicture(), headImage, true);
                        }
                        StringBuilder sb = new StringBuilder();
                        if (null != result.getPTB()) {
                            // Formats the balance with two fixed decimals, for example 12.5
                            // becomes "12.50" and 3 becomes "3.00"; a user with no PTB object
                            // shows "0.00".
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            sb.append(decimalFormat.format(result.getPTB().getPTBNum()));
                        } else {
                            sb.append("0.00");
                        }
                        coinValueText.setText(sb.toString());
                    }
                }

            };
        }
    }

    private void initData() {
        pendingRefresh = false;
        if (this.userInfoLoader != null) {
            this.userInfoLoader.cancel();
        }
        showLoading();
        // Unlike onVisible, this load uses getContext() directly, since initFragment runs while
        // the fragment is attached.
        this.userInfoLoader = new UserInfoLoader(getContext());
        this.userInfoLoader.load(null, callback);
        FloatInfoResponse floatInfoResponse = UserHelper.getFloatInfo();
        // Tiles are built only when the float settings exist and the account setting list has
        // entries; otherwise the grid stays empty.
        if (floatInfoResponse != null && floatInfoResponse.getFloatBaseSettingInfo() != null && !floatInfoResponse.getFloatBaseSettingInfo().getAccount_setting().isEmpty()) {
            accountSettingItems.addAll(floatInfoResponse.getFloatBaseSettingInfo().getAccount_setting());
            addFunctionItems();
        }
    }

    /**
     * Builds one grid tile per setting entry in list order. Width 0 with column weight 1f makes
     * GridLayout share each row's width among the columns by weight. The "coin" entry makes the
     * existing coin row visible instead of adding a tile.
     */
    private void addFunctionItems() {
        for (AccountSettingItem item : accountSettingItems) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(5, 5, 5, 5);
            if ("coin".equals(item.getId())) {
                coinLayout.setVisibility(View.VISIBLE);
            } else {
                View itemView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_account_item_function_btn");
                itemView.setLayoutParams(params);
                ImageView iconIV = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(itemView, "iv_icon");
                TextView nameText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(itemView, "tv_name");
                View dotIV = ReflectResource.getInstance(getActivity()).getWidgetView(itemView, "iv_red_dot");
                // An id not matched here keeps the layout's default icon and text, is still added
                // and clickable, and onFunctionClick ignores it.
                switch (item.getId()) {
                    case "zscoin":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_zhuanshu_coin"));
                        nameText.setText("专属币");
                        break;
                    case "recharge":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_record"));
                        nameText.setText("交易记录");
                        break;
                    case "gift":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_gift"));
                        nameText.setText("礼包");
                        break;
                    case "voucher":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_voucher"));
                        nameText.setText("代金券");
                        break;
                    case "message":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_message"));
                        nameText.setText("消息");
                        break;
                    case "setting":
                        iconIV.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_account_setting"));
                        nameText.setText("设置");
                        break;
                }
                // The red dot shows only when the dot tag is exactly "1"; any other value,
                // including null, hides it.
                dotIV.setVisibility("1".equals(item.getDotTag()) ? View.VISIBLE : View.GONE);
                // The id stored as the tag is what the click lambda reads back, so one listener
                // shape serves every tile.
                itemView.setTag(item.getId());
                itemView.setOnClickListener(v -> onFunctionClick((String) v.getTag()));
                itemView.setLayoutParams(params);
                functionGrid.addView(itemView);
            }
        }
    }


    /**
     * Each case opens a new child fragment through the host activity. The cast requires the host
     * to be Float$TransPluginActivity.
     */
    private void onFunctionClick(String id) {
        switch (id) {
            case "setting":
                SettingFragment setting = new SettingFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(setting);
                break;
            case "message":
                // Before opening the message centre this reports event "3" and sets the dot tag to
                // "0" on every float-ball item whose module type is "5". It also sets the cached
                // user's banned status to "0" and stores the user back, so other views read the
                // cleared state.
                AgreementReporter.getInstance().report(getContext(), "3", null);
                List<FloatItemInfo> menuItems = UserHelper.getFloatInfo().getFloatBallAnother();
                for (FloatItemInfo item : menuItems) {
                    if ("5".equals(item.getModuleType())) {
                        item.setDotTag("0");
                    }
                }
                UserInfo userInfo = UserHelper.getUserInfo();
                if (null != userInfo) {
                    userInfo.setBannedStatus("0");
                    UserHelper.setUserInfo(userInfo);
                }
                MessageCenterFragment msg = new MessageCenterFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(msg);
                break;
            case "zscoin":
                ExclusiveCoinFragment exclusiveCoinFragment = new ExclusiveCoinFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(exclusiveCoinFragment);
                break;
            case "gift":
                MyGiftFragment giftFragment = new MyGiftFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftFragment);
                break;
            case "voucher":
                MyVoucherFragment voucherFragment = new MyVoucherFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(voucherFragment);
                break;
            case "recharge":
                TradingCenterFragment tradingCenterFragment = new TradingCenterFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(tradingCenterFragment);
                break;
        }
    }

    private void registerObserver() {
        // Any update whose argument is the string "success" triggers a reload; other arguments,
        // including null, are ignored.
        observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof String && "success".equals((String) arg)) {
                    reloadUserInfo();
                }
            }
        };
        ObserverHub.getInstance().addObserver(observer);
    }

    /**
     * Reloads only after a first loader has been created, so an update that arrives before
     * initData has run does nothing.
     */
    private void reloadUserInfo() {
        // 重新加载用户信息
        if (this.userInfoLoader != null) {
            this.userInfoLoader.cancel();
            showLoading();
            this.userInfoLoader = new UserInfoLoader(getContext());
            if (this.callback != null) {
                this.userInfoLoader.load(null, callback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (headLayout.getId() == vid) {
            // Marks data as stale so that returning from the edit screen triggers onVisible to
            // fetch the edited profile.
            this.needReload = true;
            PersonalMsgEditFragment fragment = new PersonalMsgEditFragment();
            ((Float$TransPluginActivity) this.getActivity()).goChildFragmentForword(fragment);
        } else if (logoutText.getId() == vid) {
            SdkController.getInstance().logout(getContext());
        } else if (copyAccountText.getId() == vid) {
            try {
                // Strips the "账号：" label if the account text contains it, so only the account name
                // goes to the clipboard.
                String stringAccount = accountText.getText().toString().replace("账号：", "");
                stringAccount = stringAccount.replace("账号：", "");
                // The try block also catches failures such as a missing context, so a failed copy
                // only prints a stack trace and shows no toast.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", stringAccount);
                if (cm != null) {
                    cm.setPrimaryClip(clipData);
                    ToastUtils.show("(MixSDK)账号复制成功！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rechargeText.getId() == vid) {
            // The recharge page opens only when verification reports result 1; any result first
            // dismisses the SDK loading indicator.
            SdkController.getInstance().verifyRecharge(getActivity(), new ActionCallBack() {
                @Override
                public void onActionResult(int i, Object o) {
                    SdkController.getInstance().dismissLoading();
                    if (i == 1) {
                        StringBuilder urlParams = new StringBuilder();
                        if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
                            urlParams.append("playerAccount=").append(UserHelper.getUserInfo().getUserName()).append("&");
                        }
                        // Produces a query like "playerAccount=abc&pfmPlatId=…&currency=…". The
                        // playerAccount part is omitted when the user name is empty.
                        urlParams.append("pfmPlatId=").append(AppConfig.pfmPlatId)
                                .append("&pfmGameId=").append(AppConfig.pfmGameId)
                                .append("&platform=Android").append("&gameName=")
                                .append(UserHelper.getUserInfo().getGameName())
                                .append("&user_lang=zh")
                                .append("&currency=")
                                .append(UserHelper.getUserInfo().getCountryCode());

                        FloatInfoResponse info = UserHelper.getFloatInfo();
                        // A tab type is added only when exactly one recharge option is configured,
                        // and that option's id is used.
                        if (info != null && info.getFloatBaseSettingInfo() != null && info.getFloatBaseSettingInfo().getCoin_recharge().size() == 1) {
                            List<CoinRechargeItem> rechargeItems = info.getFloatBaseSettingInfo().getCoin_recharge();
                            urlParams.append("&tabType=").append(rechargeItems.get(0).getId());
                        }
                        if (info != null && info.getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(info.getFloatBaseSettingInfo().getTopic_color())) {
                            urlParams.append("&currentColor=").append(info.getFloatBaseSettingInfo().getTopic_color());
                        }
                        if (info != null && info.getFloatBaseSettingInfo() != null && !TextUtils.isEmpty(UserHelper.getFloatInfo().getFloatBaseSettingInfo().getTopic_font_color())) {
                            urlParams.append("&fontColor=").append(info.getFloatBaseSettingInfo().getTopic_font_color());
                        }
                        // Joins the configured "PAY" base address and the query with "?", for
                        // example base B and query "pfmPlatId=1&…" give "B?pfmPlatId=1&…".
                        String payUrl = ConfigManager.getInstance().getString("PAY") + "?" + urlParams;
                        // The title is the coin name followed by "充值", for example "X充值"; when the
                        // coin name is empty the full payment URL becomes the title.
                        String title = (TextUtils.isEmpty(UserHelper.getServerTimeInfo().getPfmCoinName())) ? payUrl : UserHelper.getServerTimeInfo().getPfmCoinName() + "充值";
                        ServiceWebFragment rechargeFragment = new ServiceWebFragment();
                        Bundle bundles = new Bundle();
                        bundles.putString(ServiceWebFragment.KEY_TITLE, title);
                        bundles.putString(ServiceWebFragment.KEY_URL, payUrl);
                        // Opens the web page with its close button hidden, so the user leaves it
                        // through the panel's own navigation.
                        bundles.putBoolean(ServiceWebFragment.KEY_SHOW_CLOSE_BTN, false);
                        rechargeFragment.setArguments(bundles);
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(rechargeFragment);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending load from calling back into a destroyed fragment's views.
        if (this.userInfoLoader != null) {
            this.userInfoLoader.cancel();
        }
        // Removes this fragment's observer only when the hub has observers, so a later "success"
        // no longer reloads this fragment.
        if (ObserverHub.getInstance().countObservers() > 0) {
            ObserverHub.getInstance().deleteObserver(observer);
        }
        PointManager.getInstance().setPointVisibilityCallBack(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Can be called before the view exists, so each TextView is null-checked before it is redrawn.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible transition redraws the texts; hiding the page leaves them untouched.
        if (isVisibleToUser) {
            if (nickNameText != null) {
                nickNameText.invalidate();
            }
            if (accountText != null) {
                accountText.invalidate();
            }
            if (copyAccountText != null) {
                copyAccountText.invalidate();
            }
        }
    }
}
