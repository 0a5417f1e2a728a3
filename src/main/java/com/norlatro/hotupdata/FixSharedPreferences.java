package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the hot update (e.g. the installed patch version, key
 * "patch_version_sdk_updata").
 */
public class FixSharedPreferences {

    private static final String PREFS_NAME = "mixsdk_hot_fix";
    private final SharedPreferences prefs;

    private FixSharedPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FixSharedPreferences getInstance(Context context) {
        return new FixSharedPreferences(context);
    }

    /** The stored value, or "" when there is none. */
    public String loadKey(String key) {
        return prefs.getString(key, "");
    }
}
