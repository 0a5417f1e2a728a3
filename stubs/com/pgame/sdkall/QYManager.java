// Stand-in for the QY channel SDK facade (not served): guest sign-in, billing that answers unpaid, privacy terms dialog.
package com.pgame.sdkall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.PrivacyCallback;
import com.pgame.sdkall.listener.SDKListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class QYManager {
    private static final String TAG = "QYManager";
    public static final int PAY_UNPAID = -1;
    private static QYManager instance;
    private Context context;
    private SDKListener listener;

    public static synchronized QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        this.context = info.getmCtx().getApplicationContext();
        this.listener = listener;
        listener.onInit(0);
    }

    /** Signs in the guest account kept on this device. */
    public void login() {
        String userId = prefs().getString("userId", null);
        if (userId == null) {
            userId = newGuest();
        }
        listener.onLogin(signIn(userId), 0);
    }

    /** Switches to a new guest account. */
    public void sdkSwitchUser() {
        listener.onLogin(signIn(newGuest()), 0);
    }

    public void logout() {
        listener.onLogout(0);
    }

    public void sdkRoleInfo(RoleInfos info) {
        Log.i(TAG, "sdkRoleInfo " + info);
    }

    /** No billing service here: every order stays unpaid. */
    public void pay(QYPayInfo info) {
        Log.i(TAG, "pay unpaid " + info);
        listener.onPay(PAY_UNPAID);
    }

    /** The player confirms leaving the game. */
    public void sdkExit() {
        listener.onExit(0);
    }

    public void sdkDestroy() {
        Log.i(TAG, "sdkDestroy");
    }

    public void onStart(Activity a) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity a) {
        Log.i(TAG, "onResume");
    }

    public void onReStart(Activity a) {
        Log.i(TAG, "onReStart");
    }

    public void onStop(Activity a) {
        Log.i(TAG, "onStop");
    }

    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void onNewIntent(Activity a, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onPause(Activity a) {
        Log.i(TAG, "onPause");
    }

    /** Shows the privacy terms; the player agrees or disagrees. */
    public void showPrivace(final Activity a, final PrivacyCallback cb) {
        new AlertDialog.Builder(a)
                .setTitle("Privacy terms")
                .setMessage("To play, agree that the game and the channel SDK keep your account id and the data of your orders.")
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> cb.Agree(0, "agree", a.getPackageName()))
                .setNegativeButton("Disagree", (d, w) -> cb.disAgree())
                .show();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("qy_guest", Context.MODE_PRIVATE);
    }

    private String newGuest() {
        String userId = UUID.randomUUID().toString().replace("-", "");
        prefs().edit().putString("userId", userId).apply();
        return userId;
    }

    private CallbackInfo signIn(String userId) {
        CallbackInfo info = new CallbackInfo();
        info.userId = userId;
        info.platformId = context.getPackageName();
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = md5(info.platformId + info.userId + info.timestamp);
        return info;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
