/*
 * Final reset-password step: the user types a new password for the chosen account, and it is
 * checked locally. It is then sent with the user name and code from earlier steps through
 * ResetPasswordTask. A shared loading indicator covers the request; the result callback hides it
 * and, on success, closes all reset dialogs and opens the login screen filled with the account and
 * new password. Back and cancel both abandon the reset and return to login, and detaching the
 * dialog cancels any request still running.
 */
package com.norlatro.layout.dialog.account;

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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.phone.ResetPasswordTask;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.InputUtils;

/**
 * 重置密码_step_三:填写新密码
 *
 */
public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;
    private EditText passwordInput;
    private TextView confirmButton;
    private String userName;
    private String code;
    /**
     * Read again from the input when success arrives, trimmed the same way as the submitted value.
     */
    private String newPassword;
    /**
     * Built once in initDialog and reused for every submit, so all tasks report to the same
     * handler.
     */
    private ActionCallBack resultCallback;
    private ResetPasswordTask resetTask;

    public ResetPasswordDialog(Context context, String userName, String code) {
        super(context);
        setCancelable(true);
        this.userName = userName;
        this.code = code;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_three");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        // The callback reads passwordInput, so it is built after the views; submit can only run
        // later, from a click.
        initCallBack();
    }

    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_iv_back");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_et_passwd");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_tv_confirm");


        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())) {
            View bottomLayout = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_layout_bottom");
            GradientDrawable gradientDrawable = (GradientDrawable) bottomLayout.getBackground();
            Log.d("RegisterDialog", "UserHelper.getServerTimeInfo().getTopic_color():" + UserHelper.getServerTimeInfo().getTopic_color());
            gradientDrawable.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
        if (!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_font_color())) {
            confirmButton.setTextColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_font_color()));
        }
        InputUtils.setInputFilter(passwordInput);
    }

    private void initCallBack() {
        resultCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionResultCode, Object data) {
                SdkController.getInstance().dismissLoading();
                // Only code 1 is treated as success. Any other result just removes the loading
                // indicator and leaves this dialog open so the user can try again.
                if (actionResultCode == 1) {
                    newPassword = passwordInput.getText().toString().trim();
                    // 直接关闭所有界面
                    SdkController.getInstance().closeResetPasswordDialogs();
                    // 自动填充新密码
                    UserHelper.showLoginWithAccount(mContext, userName, newPassword);
                }
            }
        };
    }

    private void initListener() {
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Unlike step two, cancelling here goes back to login, not to the forgot-password
                // dialog.
                SdkController.getInstance().closeResetPasswordDialogs();
                UserHelper.backToLogin(mContext);
            }
        });
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == backButton.getId()) {
            DeviceInfo.hideSoftInput(mContext, passwordInput);
            // 直接关闭所有界面
            SdkController.getInstance().closeResetPasswordDialogs();
            UserHelper.backToLogin(mContext);
        } else if (viewId == confirmButton.getId()) {
            submit();
        }
    }

    private void submit() {
        DeviceInfo.hideSoftInput(mContext, passwordInput);
        String password = passwordInput.getText().toString().trim();

        // A non-empty message from checkPassword means the password was rejected; it is shown and
        // nothing is sent.
        String illegalMsg = InputUtils.checkPassword(password);
        if (!TextUtils.isEmpty(illegalMsg)) {
            ToastUtils.show(illegalMsg);
            return;
        }
        SdkController.getInstance().showLoading(mContext, "正在提交...");
        // Any earlier task is cancelled before a new one is stored, so a double tap leaves only
        // the latest request held in resetTask.
        if (resetTask != null) {
            resetTask.cancel();
        }
        resetTask = new ResetPasswordTask(mContext);
        resetTask.resetPassword(userName, password, code, resultCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a request still in flight when the dialog leaves the window, and drops the
        // reference.
        if (resetTask != null) {
            resetTask.cancel();
            resetTask = null;
        }
    }
}
