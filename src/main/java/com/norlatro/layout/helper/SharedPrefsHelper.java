package com.norlatro.layout.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public class SharedPrefsHelper {

    public static final String PREFS_NAME = "mixsdk_prefs";
    /** Sign in again on its own at the next start. */
    public static final String KEY_AUTO_LOGIN = "auto_login";
    /** A user is logged in. */
    public static final String KEY_LOGGED_IN = "logged_in";

    private final SharedPreferences prefs;

    private SharedPrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance(Context context) {
        return new SharedPrefsHelper(context);
    }

    public void saveBooleanKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanKey(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
