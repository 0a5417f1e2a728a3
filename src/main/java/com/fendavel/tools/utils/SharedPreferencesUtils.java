/*
 * Writes string values into a private preferences file.
 */
package com.fendavel.tools.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    public static final String FILE_NAME = "taldalia_share_data";

    public static void setParam(Context context, String key, String value) {
        // A null context drops the write silently.
        if (context == null) {
            return;
        }
        // apply updates memory at once and writes to disk asynchronously.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
