package com.norlatro.layout.main;

import android.app.Activity;
import android.content.Context;

import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.ActivityRouter;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.layout.manager.PluginManager;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.manager.SettingsLoader;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.PermissionUtil;

/**
 * The game's entry to the SDK: init with the game's activity, then login; the login result and
 * the SDK's events reach the game through LoginManager's callbacks.
 */
public class MixSDK {
    public static final String SDK_VERSION = "5.7.0";
    private static Activity loginActivity;
    private static Context appContext;
    private static boolean isRequestFloatPermission;

    /**
     * Reads the SDK's config and fetches the server's settings (base settings, float settings,
     * customer service) into UserHelper.
     */
    public static void init(Activity activity, LoginManager.SdkCallback sdkCallback) {
        loginActivity = activity;
        appContext = activity.getApplicationContext();
        LoginManager.getInstance().setSdkCallback(sdkCallback);
        ConfigManager.getInstance().init(appContext);
        SettingsLoader.getInstance().load(activity);
    }

    /** Shows the login; the result reaches callback. */
    public static void login(LoginManager.LoginCallback callback) {
        LoginManager.getInstance().setLoginCallback(callback);
        SdkController.getInstance().startLogin(loginActivity);
    }

    public static Context getContext() {
        return loginActivity != null ? loginActivity : appContext;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static Activity getLoginActivity() {
        return loginActivity;
    }

    /** Aggregate login through the V2 request (config V2JH_STATE=1) instead of V1. */
    public static boolean isV2JHState() {
        return "1".equals(ConfigManager.getInstance().getString("V2JH_STATE"));
    }

    public static void setIsRequestFloatPermission(boolean request) {
        isRequestFloatPermission = request;
    }

    /** Stops the session's heartbeat; no heartbeat runs in this SDK, so there is nothing to stop. */
    public static void removeHeart() {
    }

    /** Logs the user out: closes the SDK's screens, forgets the user and tells the game. */
    public static void logoutAccount() {
        SdkController.getInstance().dismissDialog();
        PluginManager.getInstance().closeAllActivity();
        if (appContext != null) {
            SystemTimerReceiver.unregisterReceiver(appContext);
        }
        UserHelper.setUserInfo(null);
        UserHelper.setCachedUserInfo(null);
        if (LoginManager.getInstance().getSdkCallback() != null) {
            LoginManager.getInstance().getSdkCallback().onLogout();
        }
    }

    // ---- screens the game opens ----

    public static void showPersonalCenter() {
        ActivityRouter.openPersonalCenter(loginActivity);
    }

    public static void showLogoutDialog() {
        SdkController.getInstance().logout(loginActivity);
    }

    public static void showExitDialog() {
        SdkController.getInstance().showExitDialog(loginActivity);
    }

    public static void showNoticeList() {
        SdkController.getInstance().showNoticeList(loginActivity);
    }

    /** The customer-service popup for the game's current role. */
    public static void showCustomerService(RoleInfo role) {
        UserHelper.setRoleInfo(role);
        SdkController.getInstance().showConnectServiceDialog(loginActivity);
    }

    public static void showDownloadNotice(String url, String title) {
        SdkController.getInstance().showDownloadNotice(loginActivity, url, title);
    }

    public static void showWelfareGiftDetail(String title, String message) {
        SdkController.getInstance().showWelfareGiftDetail(loginActivity, title, message);
    }

    public static void showWelfareDescription() {
        SdkController.getInstance().showWelfareDescription(loginActivity);
    }

    /**
     * Asks for the SDK's runtime permissions, one explanation dialog each: 2 when the system
     * request of one is refused, else 1 (a dialog's cancel moves on, on the last one too).
     */
    public static void requestPermissions(String[] permissions, ActionCallBack callBack) {
        PermissionUtil.requestPermissions(loginActivity, permissions, callBack);
    }

    /** The hot-update prompt when the server has a newer patch (see SdkController.checkUpdate). */
    public static void checkUpdate(ActionCallBack callBack) {
        SdkController.getInstance().checkUpdate(loginActivity, SDK_VERSION, callBack);
    }
}
