package com.taldalia.sdk.log;

import android.util.Log;

/**
 * The TaldaLia framework's logger; every line goes out under one tag.
 */
public class TaldaLiaLog {
    public static final String TAG = "TaldaLiaSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
