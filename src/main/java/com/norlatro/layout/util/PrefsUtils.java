/*
 * Writes boolean flags to a private SharedPreferences file through one shared instance, and looks
 * up the context from MixSDK on each call.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlatro.layout.main.MixSDK;

/**
 * Plain flags kept in the SDK's preferences (e.g. a user has contacted customer service).
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "mixsdk_flags";
    private static final PrefsUtils instance = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = MixSDK.getApplicationContext();
        // Null until MixSDK has an application context.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        // Without a context, the write is dropped silently.
        if (prefs != null) {
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
