/*
 * Shows the account login dialog. Its fields are prefilled from the constructor, a dropdown lists
 * saved accounts, and the login button hands the input and the agreement checkbox state to
 * AuthLoginHelper. Other links lead to forgot-password, register, other login, the user agreement
 * and the privacy page. initDialog finds the widgets, loads saved accounts into an AccountAdapter
 * and attaches the presenter, then wires the listeners. The presenter is detached again when the
 * dialog leaves the window. The widgets and the showAdvert and fillAccount methods are public for
 * use from outside this class.
 */
package com.norlatro.layout.dialog.account;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.AccountAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.ActivityRouter;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.phone.advert.AdvertReporter;
import com.norlatro.layout.presenter.AuthLoginHelper;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.widget.ScrollTextView;

import java.util.ArrayList;

/**
 * 登录弹窗
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    // member
    private long lastClickTime = 0;
    /**
     * Current credentials, set by the constructor, by picking a saved account and by fillAccount.
     * Login itself reads the text fields, not these members.
     */
    private String account;
    private String password;
    /**
     * Login presenter, attached to this dialog in initData and detached in onDetachedFromWindow.
     */
    private AuthLoginHelper presenter;

    // ui
    public ImageView logoView;
    public EditText accountEdit;
    public EditText passwordEdit;
    public ImageView accountSelectView;
    public TextView forgotView;
    public TextView loginView;
    public TextView registerView;
    public TextView otherView;
    public LinearLayout advertLayout;
    public ScrollTextView advertTextView;
    /**
     * Dropdown for saved accounts. It is built on first use around accountPopupView, which
     * initView inflates once.
     */
    private PopupWindow accountPopup;
    private View accountPopupView;
    private ListView accountListView;

    /**
     * Saved accounts, shared with accountAdapter. setLoginSelect changes appear after
     * notifyDataSetChanged, and onItemClick positions index this list directly.
     */
    private ArrayList<UserInfo> userList;
    private AccountAdapter accountAdapter;
    public CheckBox agreementCheckBox;
    public TextView userAgreementView;
    public TextView privacyView;
    public TextView tvTitle;

    /**
     * account and password may be null or empty; initData shows either case as empty text.
     */
    public LoginDialog(Context context, String account, String password) {
        super(context);
        setCancelable(true);
        this.account = account;
        this.password = password;
        presenter = new AuthLoginHelper();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login");
    }

    @Override
    public void initDialog() {
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_login_tv_title");
        logoView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_title");
        accountEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_account");
        passwordEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_passwd");
        accountSelectView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_account_select");
        forgotView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_forgot");
        loginView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_confirm");
        registerView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_register");
        otherView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_other");
        advertLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_layout_advert");
        advertTextView = (ScrollTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_advert");
        accountPopupView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_pop_account_list");
        accountListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(accountPopupView, "mixsdk_layout_pop_account_lv");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_nomal_cbx_agreement");
        userAgreementView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_nomal_tv_agreement");
        privacyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_register_nomal_tv_privacy");
        // The theme colour tints the login button background and the agreement, privacy and forgot
        // links only when it is set. loginView's background must be a GradientDrawable, and the
        // string must be one Color.parseColor accepts.
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            GradientDrawable gradientDrawable = (GradientDrawable) loginView.getBackground();
            Log.d("LoginDialog","UserHelper.getServerTimeInfo().getTopic_color():"+ UserHelper.getServerTimeInfo().getTopic_color());
            gradientDrawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            userAgreementView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            privacyView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            forgotView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
            loginView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
        InputUtils.setInputFilter(accountEdit);
        InputUtils.setInputFilter(passwordEdit);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        accountEdit.setText(TextUtils.isEmpty(account) ? "" : account);
        passwordEdit.setText(TextUtils.isEmpty(password) ? "" : password);

        // Saved accounts are read before cleanUp is called on the cleaner. The returned list is
        // then held by both userList and the adapter.
        LocalDataCleaner accountCleaner = new LocalDataCleaner(mContext);
        userList = accountCleaner.getAccountList();
        accountCleaner.cleanUp();

        accountAdapter = new AccountAdapter(mContext, userList);
        accountListView.setAdapter(accountAdapter);

        // 设置LOGO
        if (TextUtils.isEmpty(UserHelper.getServerTimeInfo().getLogo())) {
            // Without a server logo URL the text title is shown. Otherwise the title is hidden and
            // the logo URL is loaded into logoView.
            tvTitle.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(UserHelper.getServerTimeInfo().getLogo(), logoView, true);
        }

        // 设置切换账号
        if (userList.size() > 1) {
            // The switch arrow appears only with two or more saved accounts. With zero or one, it
            // stays hidden.
            accountSelectView.setVisibility(View.VISIBLE);
        } else {
            accountSelectView.setVisibility(View.GONE);
        }

        presenter.attachView(this);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // Cancelling closes the dialog through the controller and calls onLoginCancel on the
        // registered login callback, if there is one.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkController.getInstance().dismissLoginDialog();
                if (LoginManager.getInstance().getLoginCallback() != null) {
                    LoginManager.getInstance().getLoginCallback().onLoginCancel();
                }
            }
        });

        accountSelectView.setOnClickListener(this);
        forgotView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

    }

    /**
     * 展示账号列表
     */
    private void showAccountList() {
        // Rotates the arrow from 0 to -180 degrees over 500 ms, and the popup's dismiss listener
        // rotates it back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(accountSelectView, "rotation", 0, -180);
        animator.setDuration(500);
        animator.start();

        // 标记当前输入的账号
        String inputAccount = accountEdit.getText().toString();
        // With empty input the selection flags are left as they were. Otherwise only entries whose
        // account equals the input are flagged; input "abc" flags just the "abc" entry.
        if (!TextUtils.isEmpty(inputAccount)) {
            for (UserInfo userInfo : userList) {
                if (inputAccount.equals(userInfo.getAccount())) {
                    userInfo.setLoginSelect(true);
                } else {
                    userInfo.setLoginSelect(false);
                }
            }
        }
        accountAdapter.notifyDataSetChanged();

        if (accountPopup == null) {
            // Created once, 234 by 158 dp, focusable and touchable outside. A background drawable
            // is set because PopupWindow needs one for outside taps to dismiss it on older Android
            // versions.
            accountPopup = new PopupWindow(accountPopupView, DensityUtils.dip2px(mContext, 234), DensityUtils.dip2px(mContext, 158), true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_transparent"));
            accountPopup.setFocusable(true);
        }
        // Drops the popup directly below the account field with no offset. The dismiss listener is
        // set again on every show, replacing the previous one.
        accountPopup.showAsDropDown(accountEdit, 0, 0);
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(accountSelectView, "rotation", -180, 0);
                animator.setDuration(500);
                animator.start();
            }
        });
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the popup has never been created.
     */
    public void dismissAccountList() {
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == accountSelectView.getId()) {
            showAccountList();
        }

        // 忘记密码
        else if (viewId == forgotView.getId()) {
            // Forgot, register and other login each close this dialog before opening the next one
            // through the controller.
            SdkController.getInstance().dismissLoginDialog();
            SdkController.getInstance().showForgotPasswordDialog(mContext);
        }
        // 登录
        else if (viewId == loginView.getId()) {
            // Login taps less than 1000 ms after the last accepted tap are ignored and do not move
            // lastClickTime. If a tap is accepted at 5000, a tap at 5600 is dropped and one at
            // 6100 goes through.
            if(System.currentTimeMillis() - lastClickTime < 1000){
                Log.d("TAG","点击过快");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            DeviceInfo.hideSoftInput(mContext, passwordEdit);
            // The raw field text and the checkbox state go to the presenter; nothing is checked in
            // this method.
            presenter.login(mContext, accountEdit.getText().toString(), passwordEdit.getText().toString(), agreementCheckBox.isChecked());
        }
        // 注册
        else if (viewId == registerView.getId()) {
            SdkController.getInstance().dismissLoginDialog();
            SdkController.getInstance().showRegisterDialog(mContext);
        }
        // 第三方登录
        else if (viewId == otherView.getId()) {
            SdkController.getInstance().dismissLoginDialog();
            SdkController.getInstance().showOtherLoginDialog(mContext);
        } else if (viewId == userAgreementView.getId()) {
            DeviceInfo.hideSoftInput(mContext, passwordEdit);
            // Agreement pages take their content from ConfigManager under the keys USER_AGREEMENT
            // and PRIVACY_AGREEMENT, and the keyboard is hidden first.
            SdkController.getInstance().showUserAgreement(mContext, ConfigManager.getInstance().getString("USER_AGREEMENT"));
        } else if(viewId == privacyView.getId()){
            DeviceInfo.hideSoftInput(mContext, passwordEdit);
            SdkController.getInstance().showPrivacyAgreement(mContext, ConfigManager.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes userList, the same list the adapter was built from. The picked
        // account and password replace both the members and the field text before the popup
        // closes.
        UserInfo userInfo = userList.get(i);
        account = userInfo.getAccount();
        password = userInfo.getPassword();
        accountEdit.setText(userInfo.getAccount());
        passwordEdit.setText(userInfo.getPassword());
        dismissAccountList();
    }

    /**
     * 显示广告或跑马灯，点击可跳转页面
     */
    public void showAdvert(final AdvertInfo info) {
        // Nothing happens for a null info or one without a carousel name, so advertLayout keeps
        // its current visibility.
        if (info == null || TextUtils.isEmpty(info.getCarouselName())) {
            return;
        }

        advertLayout.setVisibility(View.VISIBLE);
        advertTextView.setText(info.getCarouselName());
        advertTextView.setSpeed(-3);
        advertTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing without a link. With a link, the tap is reported through
                // AdvertReporter with null and "1", and then the link opens in a web page.
                if (TextUtils.isEmpty(info.getCarouselLink())) {
                    return;
                }
                AdvertReporter reporter = new AdvertReporter(mContext);
                reporter.report(null, "1");
                ActivityRouter.openWeb(mContext, "", info.getCarouselLink(), false, -1, false);
            }
        });
    }

    /**
     * 填充账号和密码
     */
    public void fillAccount(String account, String password) {
        // These two calls act on the login dialog held by SdkController rather than on this
        // object; the field updates below act on this instance.
        SdkController.getInstance().getLoginDialog().dismissAccountList();
        SdkController.getInstance().getLoginDialog().accountSelectView.setVisibility(View.GONE);

        // Empty values leave the current member and field text unchanged, so fillAccount("abc",
        // "") updates only the account.
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
            accountEdit.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            this.password = password;
            passwordEdit.setText(password);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches the presenter once the dialog leaves the window, undoing the attachView call
        // made in initData.
        super.onDetachedFromWindow();
        presenter.detachView();
    }
}
