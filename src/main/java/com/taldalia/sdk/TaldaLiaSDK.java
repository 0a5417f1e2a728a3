/*
 * Process-wide singleton that init fills from the game's Activity. It keeps the Activity, its
 * Application and the listener, and loads the channel properties into an SDKParams. Channel
 * getters read that SDKParams, result methods pass on to the listener, and lifecycle methods pass
 * on to the activity callback; each relay does nothing while its target is null. Until init has
 * run, getTaldaLiaServerURL returns null and the channel id getters return 0.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.UToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The framework object the game and the channel plug-in share. It holds the game's Activity and
 * Application, the channel's SDKParams (assets/taldalia_channel_config.properties) and the
 * UToken, hands every result to the game's listener, and passes the lifecycle the game's
 * Activity forwards here on to the plug-in's activity callback.
 */
public class TaldaLiaSDK {
    private static final String CONFIG_FILE = "taldalia_channel_config.properties";
    private static TaldaLiaSDK instance;

    /**
     * Replaced on each init call, together with application and listener.
     */
    private Activity context;
    private Application application;
    private SDKParams channelInfo;
    private UToken uToken;
    private IActivityCallback activityCallback;
    private ITaldaLiaSDKListener listener;

    public static synchronized TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    /**
     * Called by the game in its Activity's onCreate, before it makes the channel plug-in.
     */
    public void init(Activity activity, ITaldaLiaSDKListener listener) {
        this.context = activity;
        this.application = activity.getApplication();
        this.listener = listener;
        Properties prop = new Properties();
        // Reading through a UTF-8 Reader keeps non-ASCII values intact; Properties.load on a raw
        // InputStream would decode the file as ISO-8859-1.
        try (Reader reader = new InputStreamReader(activity.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            prop.load(reader);
        } catch (Exception e) {
            TaldaLiaLog.e("read " + CONFIG_FILE + " failed: " + e);
        }
        // Built even after a read failure, so channelInfo is non-null once init has returned.
        this.channelInfo = new SDKParams(prop);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getChannelInfo() {
        return channelInfo;
    }

    /**
     * For example, " 1001 " gives 1001, while an absent key or "abc" gives 0.
     */
    public int getCurrChannelId() {
        return getInt("TALDALIA_CHANNEL_ID");
    }

    public int getSubChannelId() {
        return getInt("TALDALIA_SUB_CHANNEL_ID");
    }

    public String getTaldaLiaServerURL() {
        return channelInfo == null ? null : channelInfo.getString("TALDALIA_SERVER_URL");
    }

    /**
     * Every failure gives 0: a null channelInfo, a missing key (trim on null throws) or a
     * non-integer value (NumberFormatException). A configured value of 0 therefore looks the same
     * as a missing one.
     */
    private int getInt(String key) {
        try {
            return Integer.parseInt(channelInfo.getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public UToken getUToken() {
        return uToken;
    }

    /** Set by the game once it has verified the login. */
    public void setUToken(UToken uToken) {
        // Replaces any earlier token; getUToken returns null until this has been called.
        this.uToken = uToken;
    }

    /**
     * Only one callback is held, so a new one replaces the old one, and null stops all lifecycle
     * forwarding.
     */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    // results, handed to the game

    public void onResult(int code, String msg) {
        TaldaLiaLog.d("onResult " + code + " " + msg);
        // The listener may be null, because init accepts whatever it is given. In that case
        // onResult still logs, and the other relays drop the result without a trace.
        if (listener != null) listener.onResult(code, msg);
    }

    public void onLoginResult(String data) {
        if (listener != null) listener.onLoginResult(data);
    }

    public void onSwitchAccount() {
        if (listener != null) listener.onSwitchAccount();
    }

    public void onQueryAgeResult(int age) {
        if (listener != null) listener.onQueryAgeResult(age);
    }

    public void onExtendedFunctionInterfaceResult(int code, boolean success, String data) {
        if (listener != null) listener.onExtendedFunctionInterfaceResult(code, success, data);
    }

    // the game's Activity lifecycle, handed to the channel plug-in

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) activityCallback.onCreate(savedInstanceState);
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) activityCallback.onWindowFocusChanged(hasFocus);
    }
}
