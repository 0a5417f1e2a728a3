// Stand-in for the OUni channel SDK (outside code, not served): a plain sign-in and billing service without screens; pay always answers unpaid.
package com.oding.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OUniApi {
    /** The one function the stand-in offers: customer service. */
    private static final int FUNCTION_CUSTOMER_SERVICE = 107;

    /** What the player does in the (absent) screens: the account typed at login (null cancels, "" fails) and whether exit is confirmed. */
    public static String loginAccount = "player";
    public static boolean confirmExit = false;
    /** What reached the service, in order: call names, role reports and orders. */
    public static final List<Object> received = new ArrayList<Object>();

    private static OUniLogoutCallBack logoutCallBack;
    private static boolean authed;
    private static OUniUserInfo user;

    public static void registerLogoutCallBack(OUniLogoutCallBack cb) { logoutCallBack = cb; }

    public static void onCreate(Activity ctx) { received.add("onCreate"); }
    public static void onStart(Activity ctx) { received.add("onStart"); }
    public static void onRestart(Activity ctx) { received.add("onRestart"); }
    public static void onResume(Activity ctx) { received.add("onResume"); }
    public static void onPause(Activity ctx) { received.add("onPause"); }
    public static void onDestroy(Activity ctx) { received.add("onDestroy"); }
    public static void onBackPressed() { received.add("onBackPressed"); }
    public static void onNewIntent(Activity ctx, Intent intent) { received.add("onNewIntent"); }
    public static void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) { received.add("onActivityResult"); }
    public static void onRequestPermissionsResult(Activity ctx, int requestCode, String[] permissions, int[] grantResults) { received.add("onRequestPermissionsResult"); }

    public static void auth(Activity ctx, Object params, OUniAuthCallBack cb) {
        authed = ctx != null;
        if (authed) cb.onAuthSuccess(); else cb.onAuthFailed();
    }

    public static void login(Activity ctx, OUniLoginCallBack cb) {
        received.add("login");
        if (loginAccount == null) {
            cb.onLoginCanceled();
        } else if (!authed || loginAccount.isEmpty()) {
            cb.onLoginFailed();
        } else {
            String userId = UUID.nameUUIDFromBytes(loginAccount.getBytes(StandardCharsets.UTF_8)).toString();
            user = new OUniUserInfo(loginAccount, userId, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                    ctx.getPackageName(), String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager())),
                    System.currentTimeMillis() / 1000);
            cb.onLoginSuccess(user);
        }
    }

    public static void logoutAccount() {
        received.add("logoutAccount");
        if (logoutCallBack == null) return;
        if (user != null) {
            user = null;
            logoutCallBack.onLogoutSuccess();
        } else {
            logoutCallBack.onLogoutFail();
        }
    }

    public static void exit(Activity ctx, OUniExitCallBack cb) {
        received.add("exit");
        if (confirmExit) cb.onExit();
    }

    public static void pay(Activity ctx, OUniPayParams params, OUniPayCallBack cb) {
        received.add(params);
        cb.onPayFailed();
    }

    public static void setUserGameRole(Activity ctx, String userName, OUniRoleInfo role) {
        received.add(role);
    }

    public static String callFunction(Activity ctx, int functionId) {
        received.add("callFunction " + functionId);
        return isFunctionSupported(functionId) ? "{\"functionId\":" + functionId + ",\"opened\":true}" : "";
    }

    public static boolean isFunctionSupported(int functionId) {
        return functionId == FUNCTION_CUSTOMER_SERVICE;
    }
}
