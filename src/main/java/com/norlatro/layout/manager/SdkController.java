package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.dialog.PermissionDialog;
import com.norlatro.layout.dialog.account.AccountSelectDialog;
import com.norlatro.layout.dialog.account.ForgotPasswordDialog;
import com.norlatro.layout.dialog.account.LoggingInDialog;
import com.norlatro.layout.dialog.account.LoginDialog;
import com.norlatro.layout.dialog.account.OtherAppAuthDialog;
import com.norlatro.layout.dialog.account.PersonalInfoGuideDialog;
import com.norlatro.layout.dialog.account.PrivacyAgreementDialog;
import com.norlatro.layout.dialog.account.RegisterDialog;
import com.norlatro.layout.dialog.account.ResetPasswordDialog;
import com.norlatro.layout.dialog.account.TelRegisterDialog;
import com.norlatro.layout.dialog.account.UserAgreementDialog;
import com.norlatro.layout.dialog.account.UserProtocolUpdateDialog;
import com.norlatro.layout.dialog.account.HotUpdateDialog;
import com.norlatro.layout.dialog.afterlogin.ConnectServiceDialog;
import com.norlatro.layout.dialog.afterlogin.DescriptionDialog;
import com.norlatro.layout.dialog.afterlogin.DownloadNoticeDialog;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.layout.dialog.afterlogin.LoadingDialog;
import com.norlatro.layout.dialog.afterlogin.LogoutDialog;
import com.norlatro.layout.dialog.afterlogin.NoticeListDialog;
import com.norlatro.layout.dialog.afterlogin.WelfareGiftDetailDialog;
import com.norlatro.layout.fragment.setting.CertificationFragment;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.phone.AgreementInfoLoader;
import com.norlatro.layout.phone.LoginTask;
import com.norlatro.layout.phone.UserProtocolTask;
import com.norlatro.layout.presenter.AuthLoginHelper;
import com.norlatro.layout.receiver.SystemTimerReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens, holds and closes the SDK's dialogs, and runs the login around them: the first-run
 * guide, the login dialog (or the automatic login with the logging-in notice), then the privacy
 * consent and the agreement-update notice, then the game's login callback.
 */
public class SdkController {
    /** Preference: the first-run personal-info guide was accepted on this device. */
    static final String KEY_GUIDE_ACCEPTED = "guide_accepted";
    private static final SdkController INSTANCE = new SdkController();

    private LoginDialog loginDialog;
    private ForgotPasswordDialog forgotPasswordDialog;
    private AccountSelectDialog accountSelectDialog;
    private ResetPasswordDialog resetPasswordDialog;
    private RegisterDialog registerDialog;
    private TelRegisterDialog telRegisterDialog;
    private OtherAppAuthDialog otherLoginDialog;
    private UserAgreementDialog userAgreementDialog;
    private PrivacyAgreementDialog privacyDialog;
    private PersonalInfoGuideDialog guideDialog;
    private UserProtocolUpdateDialog protocolUpdateDialog;
    private LoggingInDialog loggingInDialog;
    private PermissionDialog permissionDialog;
    private Dialog loadingDialog;
    private Dialog currentDialog;
    private Dialog noticeDialog;
    private LoginTask loginTask;

    private SdkController() {
    }

    public static SdkController getInstance() {
        return INSTANCE;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ---- login ----

    /**
     * The login as the game starts it: the personal-info guide until it is accepted once, then
     * the automatic login of the last account when it is on, else the login dialog.
     */
    public void startLogin(final Context context) {
        final SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        if (!prefs.getBooleanKey(KEY_GUIDE_ACCEPTED, false)) {
            guideDialog = new PersonalInfoGuideDialog(context, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    if (resultCode == 1) {
                        prefs.saveBooleanKey(KEY_GUIDE_ACCEPTED, true);
                        startLogin(context);
                    } else {
                        notifyLoginCancel();
                    }
                }
            });
            guideDialog.show();
            return;
        }
        ArrayList<UserInfo> saved = savedAccounts(context);
        if (prefs.getBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, false)
                && prefs.getBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, false) && !saved.isEmpty()) {
            login(context, true, 0, saved.get(0).getAccount(), new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    if (resultCode == 1) {
                        onLoginSuccess(context, (UserInfo) data);
                    } else {
                        showLoginDialog(context);
                    }
                }
            });
        } else {
            showLoginDialog(context);
        }
    }

    /** The accounts saved on this device, the last one logged in first. */
    private static ArrayList<UserInfo> savedAccounts(Context context) {
        LocalDataCleaner localData = new LocalDataCleaner(context);
        ArrayList<UserInfo> list = localData.getAccountList();
        localData.cleanUp();
        return list;
    }

    /**
     * Logs in again without the login dialog: the saved account of that name, or (account null)
     * the current user. With showNotice the logging-in notice shows meanwhile; its switch button
     * stops the login. callBack gets 1 with the UserInfo, else 2. From 7 (the real-name re-login
     * of the pay check) only a verified user gets 1; an unverified one gets 2 and is taken to the
     * real-name page of the plug-in activity the check runs in.
     */
    public void login(Context context, boolean showNotice, int from, String account, final ActionCallBack callBack) {
        cancelLogin();
        UserInfo current = UserHelper.getUserInfo();
        if (account == null && current != null) {
            account = current.getAccount();
        }
        String password = null;
        for (UserInfo saved : savedAccounts(context)) {
            if (saved.getAccount() != null && saved.getAccount().equals(account)) {
                password = saved.getPassword();
            }
        }
        final String token = current == null ? null : current.getToken();
        final String userName = current == null ? null : current.getUserName();
        if (showNotice) {
            loggingInDialog = new LoggingInDialog(context, TextUtils.isEmpty(account) ? userName : account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLogin();
                    callBack.onActionResult(2, null);
                }
            });
            loggingInDialog.show();
        }
        final String loginAccount = account;
        final String loginPassword = password;
        loginTask = AuthLoginHelper.newLoginTask(context, loginAccount, loginPassword, token, userName);
        loginTask.login(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                loginTask = null;
                dismiss(loggingInDialog);
                if (resultCode != 1) {
                    callBack.onActionResult(2, null);
                    return;
                }
                UserInfo user = ((HashMap<String, UserInfo>) data).get(LoginTask.CHANNEL_KEY);
                if (loginPassword != null) {
                    user.setAccount(loginAccount);
                    user.setPassword(loginPassword);
                }
                UserHelper.setUserInfo(user);
                if (from == 7 && !"1".equals(user.getIsIdVerified())) {
                    callBack.onActionResult(2, null);
                    if (context instanceof Float$TransPluginActivity) {
                        ((Float$TransPluginActivity) context).goChildFragmentForword(new CertificationFragment());
                    }
                    return;
                }
                callBack.onActionResult(1, user);
            }
        }, loginAccount, loginPassword);
    }

    /** Stops a running login of login(...); its callback is not called. */
    public void cancelLogin() {
        if (loginTask != null) {
            loginTask.cancelTask();
            loginTask = null;
        }
        dismiss(loggingInDialog);
    }

    /**
     * A login succeeded: the user is kept, then the privacy consent and the agreement-update
     * notice are shown where the server says an agreement changed, then the game is told.
     */
    public void onLoginSuccess(final Context context, final UserInfo userInfo) {
        UserHelper.setUserInfo(userInfo);
        UserHelper.setCachedUserInfo(userInfo);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        prefs.saveBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, true);
        prefs.saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, true);
        new UserProtocolTask(context).fetchUserProtocol(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                UserProtocolPopInfo pop = resultCode == 1 ? (UserProtocolPopInfo) data : null;
                confirmPrivacy(context, userInfo, pop);
            }
        }, context.getPackageName());
    }

    private void confirmPrivacy(final Context context, final UserInfo userInfo, final UserProtocolPopInfo pop) {
        if (pop == null || !pop.getPrivacy_protocol_pop()) {
            confirmUserAgreement(context, userInfo, pop);
            return;
        }
        new AgreementInfoLoader(context).loadAgreementInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    confirmUserAgreement(context, userInfo, pop);
                    return;
                }
                privacyDialog = new PrivacyAgreementDialog(context, userInfo, (AgreementInfo) data, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object obj) {
                        if (code == 1) {
                            confirmUserAgreement(context, userInfo, pop);
                        } else {
                            refuseAgreement(context);
                        }
                    }
                });
                privacyDialog.show();
            }
        }, 3);
    }

    private void confirmUserAgreement(final Context context, final UserInfo userInfo, UserProtocolPopInfo pop) {
        if (pop == null || !pop.getUser_protocol_pop()) {
            finishLogin(context, userInfo);
            return;
        }
        protocolUpdateDialog = new UserProtocolUpdateDialog(context, pop, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    refuseAgreement(context);
                    return;
                }
                new AgreementInfoLoader(context).loadAgreementInfo(new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object info) {
                        if (code == 1) {
                            AgreementReporter.getInstance().reportAgreement(context, "5", ((AgreementInfo) info).getUpdatedAt());
                        }
                        finishLogin(context, userInfo);
                    }
                }, 1);
            }
        });
        protocolUpdateDialog.show();
    }

    private void finishLogin(Context context, UserInfo userInfo) {
        if ("1".equals(userInfo.getIsIdVerified()) && UserHelper.isRealNameEnabled()) {
            SystemTimerReceiver.registerReceiver(context);
        }
        if (LoginManager.getInstance().getLoginCallback() != null) {
            LoginManager.getInstance().getLoginCallback().onLoginSuccess(userInfo);
        }
    }

    /** An agreement was refused: the user is not logged in. */
    private void refuseAgreement(Context context) {
        UserHelper.setUserInfo(null);
        UserHelper.setCachedUserInfo(null);
        SharedPrefsHelper.getInstance(context).saveBooleanKey(SharedPrefsHelper.KEY_LOGGED_IN, false);
        notifyLoginCancel();
    }

    private void notifyLoginCancel() {
        if (LoginManager.getInstance().getLoginCallback() != null) {
            LoginManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /** The guide's buttons are acted on: it closes before its callback runs. */
    public void recordGuideAction() {
        dismiss(guideDialog);
    }

    /** The agreement-update notice's buttons are acted on: it closes before its callback runs. */
    public void recordUpdateAction() {
        dismiss(protocolUpdateDialog);
    }

    // ---- login dialog ----

    public void showLoginDialog(Context context) {
        showLoginDialog(context, null, null);
    }

    public void showLoginDialog(Context context, String account, String password) {
        dismiss(loginDialog);
        loginDialog = new LoginDialog(context, account, password);
        loginDialog.show();
    }

    public LoginDialog getLoginDialog() {
        return loginDialog;
    }

    public void dismissLoginDialog() {
        dismiss(loginDialog);
    }

    // ---- forgot / reset password ----

    public void showForgotPasswordDialog(Context context) {
        dismiss(forgotPasswordDialog);
        forgotPasswordDialog = new ForgotPasswordDialog(context);
        forgotPasswordDialog.show();
    }

    public void dismissForgotPasswordDialog() {
        dismiss(forgotPasswordDialog);
    }

    public void showSelectAccountDialog(Context context, ArrayList<UserName> users, String code) {
        dismiss(accountSelectDialog);
        accountSelectDialog = new AccountSelectDialog(context, users, code);
        accountSelectDialog.show();
    }

    public void closeAccountSelectDialog() {
        dismiss(accountSelectDialog);
    }

    public void showResetPasswordDialog(Context context, String userName, String code) {
        dismiss(resetPasswordDialog);
        resetPasswordDialog = new ResetPasswordDialog(context, userName, code);
        resetPasswordDialog.show();
    }

    /** Closes every dialog of the reset-password steps. */
    public void closeResetPasswordDialogs() {
        dismiss(forgotPasswordDialog);
        dismiss(accountSelectDialog);
        dismiss(resetPasswordDialog);
    }

    // ---- register ----

    public void showRegisterDialog(Context context) {
        dismiss(registerDialog);
        registerDialog = new RegisterDialog(context);
        registerDialog.show();
    }

    public void closeRegisterDialog() {
        dismiss(registerDialog);
    }

    public void showPhoneRegisterDialog(Context context) {
        dismiss(telRegisterDialog);
        telRegisterDialog = new TelRegisterDialog(context);
        telRegisterDialog.show();
    }

    public void dismissTelRegisterDialog() {
        dismiss(telRegisterDialog);
    }

    // ---- login through the auth app ----

    public void showOtherLoginDialog(Context context) {
        dismiss(otherLoginDialog);
        otherLoginDialog = new OtherAppAuthDialog(context);
        otherLoginDialog.show();
    }

    public void dismissOtherLoginDialog() {
        dismiss(otherLoginDialog);
    }

    // ---- agreements ----

    /** The agreement page at url (user agreement or privacy policy). */
    public void showUserAgreement(Context context, String url) {
        dismiss(userAgreementDialog);
        userAgreementDialog = new UserAgreementDialog(context, url);
        userAgreementDialog.show();
    }

    public void showPrivacyAgreement(Context context, String url) {
        showUserAgreement(context, url);
    }

    public void closeUserAgreementDialog() {
        dismiss(userAgreementDialog);
    }

    /** Closes the privacy consent of the login. */
    public void dismissPrivacyDialog() {
        dismiss(privacyDialog);
    }

    // ---- loading indicator ----

    public void showLoading(Context context, String message) {
        dismiss(loadingDialog);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        loadingDialog = dialog;
        dialog.show();
    }

    /** Closes the loading indicator, or the real-name check of verifyRecharge. */
    public void dismissLoading() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    /**
     * Checks that the user may pay (LoadingDialog, the real-name check): callBack gets 1 when
     * allowed, 3 when not. The check stays shown until dismissLoading().
     */
    public void verifyRecharge(Activity activity, ActionCallBack callBack) {
        dismiss(loadingDialog);
        loadingDialog = new LoadingDialog(activity, callBack);
        loadingDialog.show();
    }

    // ---- after-login dialogs ----

    private void showCurrent(Dialog dialog) {
        dismiss(currentDialog);
        currentDialog = dialog;
        dialog.show();
    }

    /** Closes the after-login dialog that is showing (logout, exit, customer service). */
    public void dismissDialog() {
        dismiss(currentDialog);
        currentDialog = null;
    }

    /** The logout confirmation. */
    public void logout(Context context) {
        showCurrent(new LogoutDialog(context));
    }

    public void showExitDialog(Context context) {
        showCurrent(new ExitGameDialog(context));
    }

    /** The customer-service popup for the logged-in user and the game's role. */
    public void showConnectServiceDialog(Activity activity) {
        RoleInfo role = UserHelper.getRoleInfo();
        UserInfo user = UserHelper.getUserInfo();
        showCurrent(new ConnectServiceDialog(activity, role == null ? null : role.getServerId(),
                user == null ? null : user.getUserName(), role == null ? null : role.getRoleId(),
                role == null ? null : role.getRoleName()));
    }

    /** Fetches the notices and shows them in the notice list (nothing when there are none). */
    public void showNoticeList(final Context context) {
        new Fetcher(context).notices(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode == 1 && data != null && !((ArrayList<?>) data).isEmpty()) {
                    showNoticeList(context, (ArrayList<NoticeInfo>) data);
                }
            }
        });
    }

    public void showDownloadNotice(Context context, String url, String title) {
        showCurrent(new DownloadNoticeDialog(context, url, title));
    }

    private final View.OnClickListener closeCurrent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };

    public void showWelfareGiftDetail(Context context, String title, String message) {
        showCurrent(new WelfareGiftDetailDialog(context, title, message, closeCurrent));
    }

    public void showWelfareDescription(Context context) {
        showCurrent(new DescriptionDialog(context, closeCurrent));
    }

    /**
     * Asks the server for a newer patch of sdkVersion and shows the update prompt: "later" closes
     * it and tells callBack 2; "update" switches it to its loading view and hands the update
     * info to callBack (1), whose hot-update engine installs it.
     */
    public void checkUpdate(final Context context, String sdkVersion, final ActionCallBack callBack) {
        String patch = FixSharedPreferences.getInstance(context).loadKey("patch_version_sdk_updata");
        new Fetcher(context).update(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    callBack.onActionResult(resultCode, data);
                    return;
                }
                final HotUpdataResponse info = (HotUpdataResponse) data;
                final HotUpdateDialog[] dialog = new HotUpdateDialog[1];
                dialog[0] = new HotUpdateDialog(context, info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        callBack.onActionResult(2, null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].showLoading();
                        callBack.onActionResult(1, info);
                    }
                });
                showCurrent(dialog[0]);
            }
        }, sdkVersion, patch);
    }

    /** The server calls of the screens opened here. */
    private static class Fetcher extends BaseModel {
        Fetcher(Context context) {
            super(context);
        }

        void notices(ActionCallBack callBack) {
            request(callBack, () -> RequestApi.getNotices(new TypeToken<ResultWrapper<ArrayList<NoticeInfo>>>() {
            }.getType()));
        }

        void update(ActionCallBack callBack, String sdkVersion, String patch) {
            request(callBack, () -> RequestApi.checkVersion(new TypeToken<ResultWrapper<HotUpdataResponse>>() {
            }.getType(), sdkVersion, patch));
        }
    }

    /** After an advert of the exit dialog was opened, the dialog closes. */
    public void onAdClicked() {
        dismissDialog();
    }

    public void showNoticeList(Context context, ArrayList<NoticeInfo> notices) {
        closeNotice();
        noticeDialog = new NoticeListDialog(context, notices);
        noticeDialog.show();
    }

    public void closeNotice() {
        dismiss(noticeDialog);
        noticeDialog = null;
    }

    /** After exit: every dialog closes and a running login stops. */
    public void resetState() {
        cancelLogin();
        for (Dialog dialog : new Dialog[]{loginDialog, forgotPasswordDialog, accountSelectDialog, resetPasswordDialog,
                registerDialog, telRegisterDialog, otherLoginDialog, userAgreementDialog, privacyDialog, guideDialog,
                protocolUpdateDialog, permissionDialog, loadingDialog, currentDialog, noticeDialog}) {
            dismiss(dialog);
        }
        loadingDialog = null;
        currentDialog = null;
        noticeDialog = null;
    }

    /** Copies text (a gift code) and shows extra (how to use it) in the toast. */
    public void copyText(Context context, String text, String extra, ActionCallBack callBack) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("Label", text));
            ToastUtils.show(TextUtils.isEmpty(extra) ? "(MixSDK)复制成功" : "(MixSDK)复制成功，" + extra);
        }
        if (callBack != null) {
            callBack.onActionResult(cm != null ? 1 : 2, text);
        }
    }

    // ---- permissions ----

    /** Runs just before the system permission request; nothing needs preparing here. */
    public void prepareRequest() {
    }

    /**
     * PermissionUtil's first listener is the refusal (it reports 2), the second goes on (it
     * reports 1), so a grant runs the second, after the dialog has closed.
     */
    public void showPermissionDialog(Activity activity, String permission, boolean hideTips,
                                     View.OnClickListener first, final View.OnClickListener second) {
        dismiss(permissionDialog);
        permissionDialog = new PermissionDialog(activity, permission, hideTips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPermissionDialog();
                second.onClick(v);
            }
        }, first);
        permissionDialog.show();
    }

    public void dismissPermissionDialog() {
        dismiss(permissionDialog);
    }
}
