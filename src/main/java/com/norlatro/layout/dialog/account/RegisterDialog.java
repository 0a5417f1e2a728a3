/*
 * Plain account registration screen. It pre-fills a generated account name, restricts both inputs
 * through InputUtils, tints the confirm button and agreement links from the server's theme colors,
 * and routes clicks. Confirm hands the account, password and agreement checkbox state to
 * RegisterPresenter. The other buttons close this dialog for the login or phone-registration
 * screens, or open the agreement and privacy pages. All clicks share a one-second guard against
 * repeats.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.presenter.RegisterPresenter;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.util.TimeUtils;

import java.util.Date;

/**
 * 游戏注册
 *
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    public EditText accountInput;//账户
    public EditText passwordInput;//密码
    public TextView confirmButton;//完成
    public ImageView backButton;//返回
    public TextView phoneText;//手机号注册
    public CheckBox agreementCheckBox;//是否同意协议
    public TextView agreementText;//游戏协议
    public TextView privacyText;//隐私政策

    /**
     * 防止重复点击
     */
    private long lastClickTime = 0;
    /**
     * Created in the constructor, before initDialog has looked up any views, and given this
     * dialog. register is only called from a click, by which point the views exist.
     */
    private RegisterPresenter presenter;

    public RegisterDialog(Context context) {
        super(context);
        setCancelable(true);
        presenter = new RegisterPresenter(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_nomal");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
    }

    /**
     * 初始化相关视图
     */
    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_iv_back");
        accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_et_account");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_et_passwd");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_confirm");
        phoneText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_tel");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_cbx_agreement");
        agreementText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_agreement");
        privacyText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_privacy");

        // The default name is three TimeUtils.randomLetter results plus the HHmmss part of the
        // current time. substring(8) drops the yyyyMMdd prefix, so at 14:30:15 the name ends in
        // "143015".
        String s = TimeUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String regName = "" + TimeUtils.randomLetter() + TimeUtils.randomLetter() + TimeUtils.randomLetter() + s.substring(8, s.length());
        accountInput.setText(regName);
        InputUtils.setInputFilter(accountInput);
        InputUtils.setInputFilter(passwordInput);

        // Each color applies only when the server sends it: the topic color to the button and
        // links, the font color to the button text. The strings go to Color.parseColor, so they
        // must be in a form it accepts, such as #RRGGBB.
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            //有颜色值才改变颜色值
            GradientDrawable bgShape = (GradientDrawable) confirmButton.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
            bgShape.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));

            agreementText.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            privacyText.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
            confirmButton.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
    }

    private void initListener() {
        // Cancelling takes the same path as the back button, minus hiding the keyboard: this
        // dialog closes and the login screen returns.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 回到登录页面
                SdkController.getInstance().closeRegisterDialog();
                UserHelper.backToLogin(mContext);
            }
        });

        confirmButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks less than 1000 ms after the last accepted one are dropped. With one accepted at
        // 5000 ms, a click at 5600 is ignored and one at 6100 goes through. Dropped clicks don't
        // move lastClickTime, so steady tapping still gets one click through per second.
        if (currentTimeMillis - lastClickTime < 1000) {
            Log.d("TAG", "点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int viewId = v.getId();
        if (viewId == backButton.getId()) {
            // Every branch hides the keyboard tied to the password field before the screen
            // changes.
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            // 回到登录页面
            SdkController.getInstance().closeRegisterDialog();
            UserHelper.backToLogin(mContext);
        } else if (viewId == confirmButton.getId()) {
            // 注册账号
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            // The checkbox state is passed on rather than checked here, so the presenter decides
            // what an unchecked agreement means; the fourth argument is passed as null.
            presenter.register(mContext, accountInput.getText().toString(), passwordInput.getText().toString(), null, agreementCheckBox.isChecked());
        } else if (viewId == phoneText.getId()) {//手机号注册
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            SdkController.getInstance().closeRegisterDialog();
            SdkController.getInstance().showPhoneRegisterDialog(mContext);
        } else if (viewId == agreementText.getId()) {
            // 游戏用户使用协议
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            // The agreement and privacy pages open over this dialog, which stays open, and their
            // URLs come from ConfigManager keys.
            SdkController.getInstance().showUserAgreement(mContext, ConfigManager.getInstance().getString("USER_AGREEMENT"));
        } else if (viewId == privacyText.getId()) {
            // 隐私保护协议
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            SdkController.getInstance().showPrivacyAgreement(mContext, ConfigManager.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }
}
