// Stand-in for the outside com.pudding log library: writes to android.util.Log under one tag.
package com.pudding.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "MixSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
