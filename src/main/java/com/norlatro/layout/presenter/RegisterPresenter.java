/*
 * Validates register and SMS-code input, then runs each request on a private BaseModel subclass.
 * Separate models for registering and for sending codes let either one be cancelled and replaced
 * without touching the other. A successful register closes the dialog that was used and starts a
 * password login through a new AuthLoginHelper with the same account and password. release cancels
 * both pending requests.
 */
package com.norlatro.layout.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.account.RegisterDialog;
import com.norlatro.layout.dialog.account.TelRegisterDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.util.InputUtils;

/**
 * Registers an account by name (RegisterDialog) or by phone and SMS code (TelRegisterDialog),
 * then logs in with it. Sends the register SMS code and drives the phone dialog's countdown.
 */
public class RegisterPresenter {

    /**
     * Set only by the TelRegisterDialog constructor, and sendCode uses it, so sendCode needs that
     * constructor.
     */
    private TelRegisterDialog telView;
    private RegisterModel registerModel;
    private RegisterModel codeModel;

    /**
     * The account-name dialog is not kept; register works without a view.
     */
    public RegisterPresenter(RegisterDialog view) {
    }

    public RegisterPresenter(TelRegisterDialog view) {
        this.telView = view;
    }

    /**
     * code is null for a register by account name; with a code the account is the phone.
     */
    public void register(final Context context, final String account, final String password, String code, boolean agreementChecked) {
        // An empty string means valid. Without a code only an empty account is rejected; with a
        // code the account must be a phone, e.g. "1381234" gives the wrong-phone message.
        String tips = code == null ? (TextUtils.isEmpty(account) ? "(MixSDK)请输入账号" : "") : checkPhone(account);
        if (TextUtils.isEmpty(tips)) {
            // Each later check runs only while tips is still empty, so the first failure in the
            // order account or phone, password, code, agreement is the one shown.
            tips = InputUtils.checkPassword(password);
        }
        if (TextUtils.isEmpty(tips) && code != null) {
            tips = InputUtils.checkVerifyCode(code);
        }
        if (TextUtils.isEmpty(tips) && !agreementChecked) {
            tips = "(MixSDK)请先阅读并同意《用户协议》和《隐私政策》";
        }
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.show(tips);
            return;
        }
        // Captured for the callback, which uses it to choose which dialog to close.
        final boolean byPhone = code != null;
        SdkController.getInstance().showLoading(context, "注册中...");
        if (registerModel != null) {
            // Replacing the model cancels a register still in flight.
            registerModel.cancel();
        }
        registerModel = new RegisterModel(context);
        registerModel.register(account, password, code, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();
                if (resultCode != 1) {
                    // A String result is the server message; anything else gets the generic
                    // failure text.
                    ToastUtils.show(data instanceof String ? (String) data : "(MixSDK)注册失败，请稍后重试");
                    return;
                }
                if (byPhone) {
                    SdkController.getInstance().dismissTelRegisterDialog();
                } else {
                    SdkController.getInstance().closeRegisterDialog();
                }
                // agreementChecked is passed as true because the agreement was already checked
                // above.
                new AuthLoginHelper().login(context, account, password, true);
            }
        });
    }

    public void sendCode(String phone) {
        String tips = checkPhone(phone);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.show(tips);
            return;
        }
        // The countdown starts as soon as the phone passes the check, before the server answers.
        telView.startCountDown();
        if (codeModel != null) {
            // An earlier code request is cancelled so that only the newest result reaches the
            // dialog.
            codeModel.cancel();
        }
        codeModel = new RegisterModel(telView.getContext());
        codeModel.sendCode(phone, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Any result but 1 stops the countdown, so a new code can be asked for at once.
                if (resultCode != 1) {
                    telView.stopCountDown();
                    ToastUtils.show(data instanceof String ? (String) data : "(MixSDK)验证码发送失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Stops the pending requests.
     */
    public void release() {
        if (registerModel != null) {
            registerModel.cancel();
        }
        if (codeModel != null) {
            codeModel.cancel();
        }
    }

    /**
     * Returns "" for a valid phone, otherwise the message to show; e.g. null or "" gives the
     * enter-phone prompt, and "2381234567" fails the 11-digit, leading-1 rule.
     */
    private static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "(MixSDK)请输入手机号";
        }
        return InputUtils.isPhoneNumber(phone) ? "" : "(MixSDK)请输入正确的手机号";
    }

    /**
     * A new instance is made per request, and both of its methods go through BaseModel's request
     * with a ResultWrapper<Object> type.
     */
    private static class RegisterModel extends BaseModel {

        RegisterModel(Context context) {
            super(context);
        }

        void register(final String account, final String password, final String code, ActionCallBack callback) {
            request(callback, () -> RequestApi.register(new TypeToken<ResultWrapper<Object>>() {
            }.getType(), account, password, code));
        }

        void sendCode(final String phone, ActionCallBack callback) {
            // Passes false and true as the last two arguments, where SendCodeRequest passes its
            // logged-in flag and false.
            request(callback, () -> RequestApi.sendCode(new TypeToken<ResultWrapper<Object>>() {
            }.getType(), phone, false, true));
        }
    }
}
