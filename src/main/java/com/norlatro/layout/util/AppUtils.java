package com.norlatro.layout.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    /**
     * Identifies the installed package: "packageName|versionName|versionCode", or "" when the
     * package is not installed.
     */
    public static String getAppInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName + "|" + info.versionName + "|" + info.getLongVersionCode();
        } catch (Exception e) {
            return "";
        }
    }
}
