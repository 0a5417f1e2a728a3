/*
 * Drives login for the login dialog. attachView fetches the dialog's advert, login checks the
 * inputs and start runs a LoginTask built by newLoginTask, and detachView drops the dialog. Only
 * one LoginTask is kept: each start cancels the previous one. On success the loading indicator and
 * login dialog are dismissed and SdkController receives the user info, and password logins also
 * store the account on the device.
 */
package com.norlatro.layout.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.dialog.account.LoginDialog;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.phone.AdvertLoader;
import com.norlatro.layout.phone.LoginTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Logs in with account and password (login dialog) or with the auth app's token, through
 * LoginTask. A password login saves the account on this device for the login popup; the login
 * dialog gets the login page's advert (position 1).
 */
public class AuthLoginHelper {

    /**
     * Null after detachView; the advert callback checks it before showing anything.
     */
    private LoginDialog loginView;
    /**
     * The running login, kept so that a later start can cancel it.
     */
    private LoginTask loginTask;
    private AdvertLoader advertLoader;

    public void attachView(LoginDialog loginView) {
        this.loginView = loginView;
        // attachView needs a non-null dialog, because its context builds the loader.
        advertLoader = new AdvertLoader(loginView.getContext());
        advertLoader.load(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The field is read when the result arrives, so an advert that comes back after
                // detachView is dropped.
                if (resultCode == 1 && AuthLoginHelper.this.loginView != null) {
                    AuthLoginHelper.this.loginView.showAdvert((AdvertInfo) data);
                }
            }
        }, 1);
    }

    public void detachView() {
        loginView = null;
        if (advertLoader != null) {
            // advertLoader is null only when attachView was never called.
            advertLoader.cancel();
        }
    }

    public void login(Context context, String account, String password, boolean agreementChecked) {
        // The checks run in the order account, password, agreement; only the first failure is
        // shown, and no request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }
        if (!agreementChecked) {
            ToastUtils.show("(MixSDK)请先阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        // The password is non-empty here, so newLoginTask takes the password branch.
        start(context, newLoginTask(context, account, password, null, null), account, password);
    }

    public void loginByToken(Context context, final String token, final String username) {
        // Account and password reach start as null, which marks a token login in the callback: no
        // account is saved, and a failure returns to the login screen.
        start(context, newLoginTask(context, null, null, token, username), null, null);
    }

    /** A LoginTask with account and password, or (password null) with a session's token. */
    public static LoginTask newLoginTask(Context context, final String account, final String password,
                                         final String token, final String userName) {
        return new LoginTask(context) {
            @Override
            public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
                Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                }.getType();
                // The password alone picks the branch, so a null password means a token login even
                // when an account is set.
                return password != null ? RequestApi.login(type, account, password) : RequestApi.loginByToken(type, token, userName);
            }
        };
    }

    private void start(final Context context, LoginTask task, final String account, final String password) {
        // Any earlier task is cancelled before it is replaced.
        if (loginTask != null) {
            loginTask.cancelTask();
        }
        loginTask = task;
        SdkController.getInstance().showLoading(context, "登录中...");
        task.login(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                SdkController.getInstance().dismissLoading();
                // LoginTask has shown the failure; the login dialog stays for another try, and a
                // failed token login (its dialog is closed) goes back to it.
                if (resultCode != 1) {
                    if (account == null) {
                        UserHelper.backToLogin(context);
                    }
                    return;
                }
                // On success, data is a HashMap with the user stored under LoginTask.CHANNEL_KEY.
                UserInfo userInfo = ((HashMap<String, UserInfo>) data).get(LoginTask.CHANNEL_KEY);
                if (account != null) {
                    // Only password logins reach this point; the credentials are put on the user
                    // info and saved on the device before cleanUp runs.
                    userInfo.setAccount(account);
                    userInfo.setPassword(password);
                    LocalDataCleaner localData = new LocalDataCleaner(context);
                    localData.saveAccount(account, password);
                    localData.cleanUp();
                }
                // The dialog is dismissed before onLoginSuccess gets the user.
                SdkController.getInstance().dismissLoginDialog();
                SdkController.getInstance().onLoginSuccess(context, userInfo);
            }
        }, account, password);
    }
}
