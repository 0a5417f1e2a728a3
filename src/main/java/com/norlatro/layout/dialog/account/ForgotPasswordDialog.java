/*
 * Runs the first step of password recovery. The user enters a phone number and requests an SMS
 * code, then submits the number and code to look up the accounts bound to that number. initDialog
 * wires the views, the click handlers and two result callbacks, and onClick routes each tap to
 * back, sendCode or next. sendCode starts the countdown on the code button and fires a
 * SendCodeRequest, whose callback stops the countdown on failure. next shows a loading indicator
 * and fires a PhoneAccountsTask, whose callback opens either the reset-password dialog or the
 * select-account dialog.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.phone.PhoneAccountsTask;
import com.norlatro.layout.phone.SendCodeRequest;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.InputUtils;
import com.norlatro.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * 找回密码第一步
 * 通过手机号和短信验证码查询该手机号下的账号
 */

public class ForgotPasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Code button with a countdown: sendCode starts it with starRun, and codeCallBack ends it
     * early with stopRun when the request fails.
     */
    private TimeTextView getCodeView;
    private TextView confirmView;
    private EditText accountEdit;
    private EditText codeEdit;
    private ImageView backView;

    /**
     * Latest requests of each kind, kept so that a repeated tap can cancel the earlier request
     * before a new one is created.
     */
    private SendCodeRequest codeTask;
    private PhoneAccountsTask accountsTask;

    /**
     * Both callbacks are built once in initCallBack and reused by every request, and both treat
     * result code 1 as success.
     */
    private ActionCallBack codeCallBack;
    private ActionCallBack accountsCallBack;

    public ForgotPasswordDialog(Context context) {
        super(context);
        // Cancelable, so the back key fires the OnCancelListener from initListener, which returns
        // to the login dialog.
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_one");
    }

    @Override
    public void initDialog() {
        // Order matters here: initView finds the widgets that initListener then attaches click
        // handlers to.
        initView();
        initListener();
        initCallBack();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_iv_back");
        accountEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_account");
        codeEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_code");
        getCodeView = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_get_code");
        confirmView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_confirm");
        InputUtils.setInputFilter(accountEdit);
        InputUtils.setInputFilter(codeEdit);

        // The server theme colour tints both buttons only when it is set. Both backgrounds are
        // cast to GradientDrawable, so the layout must give them shape backgrounds, and the string
        // must be a form Color.parseColor accepts, such as #RRGGBB.
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            GradientDrawable gradientDrawable = (GradientDrawable) confirmView.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
            gradientDrawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
            GradientDrawable codeBackground = (GradientDrawable) getCodeView.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
            codeBackground.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
            confirmView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
            getCodeView.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // Cancelling behaves like the back arrow: the dialog closes through the controller and the
        // login dialog reopens.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SdkController.getInstance().dismissForgotPasswordDialog();
                UserHelper.backToLogin(mContext);
            }
        });

        backView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 初始化回调
     */
    private void initCallBack() {
        codeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Any result other than 1 stops the countdown that sendCode started. On success
                // the countdown keeps running.
                if (resultCode != 1) {
                    getCodeView.stopRun();
                }
            }
        };

        accountsCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                switch (resultCode) {
                    case 1:
                        // Loading is dismissed first on both branches. A success with a null or
                        // empty list therefore leaves this dialog open and shows nothing else.
                        SdkController.getInstance().dismissLoading();
                        ArrayList<String> data = (ArrayList<String>) object;
                        if (data != null && data.size() > 0) {
                            SdkController.getInstance().dismissForgotPasswordDialog();
                            // 用户名只有一个
                            if (data.size() == 1) {
                                // A single account goes straight to the reset dialog, together
                                // with the code typed in this dialog.
                                SdkController.getInstance().showResetPasswordDialog(mContext, data.get(0), codeEdit.getText().toString());
                            }
                            // 用户名有多个
                            else {
                                // Each name becomes an unselected entry ("0"), and then the first
                                // one is marked "1". For ["a", "b"], the select dialog opens with
                                // "a" preselected.
                                ArrayList<UserName> userNames = new ArrayList<>();
                                for (String name : data) {
                                    userNames.add(new UserName(name, "0"));
                                }
                                userNames.get(0).setIsSelect("1");
                                SdkController.getInstance().showSelectAccountDialog(mContext, userNames, codeEdit.getText().toString());
                            }
                        }
                        break;
                    default:
                        SdkController.getInstance().dismissLoading();
                        break;

                }
            }
        };

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == backView.getId()) {
            SdkController.getInstance().dismissForgotPasswordDialog();
            UserHelper.backToLogin(mContext);
        } else if (viewId == getCodeView.getId()) {
            sendCode(accountEdit.getText().toString());
        } else if (viewId == confirmView.getId()) {
            next();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(String account) {
        try {
            // Hiding the keyboard needs a window: the dialog's context if it is an Activity,
            // otherwise the SDK's login activity. Any exception here is swallowed so that
            // validation still runs.
            if (mContext instanceof Activity){
                DeviceInfo.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null){
                DeviceInfo.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception ignored){}
        // 验证手机号
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if (!InputUtils.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // 请求验证码
        getCodeView.starRun();
        // The countdown starts before the request is sent, and any earlier code request is
        // cancelled before the new one is created.
        if (codeTask != null) {
            codeTask.cancel();
        }
        codeTask = new SendCodeRequest(mContext);
        codeTask.sendCode(account, false, codeCallBack);
    }

    /**
     * 下一步
     */
    private void next() {
        try {
            if (mContext instanceof Activity){
                DeviceInfo.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null){
                DeviceInfo.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception ignored){}
        // 验证手机号
        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if (!InputUtils.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // 验证码校验
        String code = codeEdit.getText().toString();
        // checkVerifyCode yields a message to show for an unacceptable code and an empty string
        // when the code passes.
        String tips = InputUtils.checkVerifyCode(code);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.show(tips);
            return;
        }

        // This loading indicator is closed by accountsCallBack for every result code.
        SdkController.getInstance().showLoading(mContext, "加载中...");
        // Any earlier account lookup is cancelled before a new one is started with the same
        // callback.
        if (accountsTask != null) {
            accountsTask.cancel();
        }
        accountsTask = new PhoneAccountsTask(mContext);
        accountsTask.verifyCode(account, code, accountsCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending code request once the dialog leaves the window.
        if (codeTask != null) {
            codeTask.cancel();
        }
    }
}
