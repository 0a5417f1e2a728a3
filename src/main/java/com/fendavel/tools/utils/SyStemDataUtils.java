/*
 * Collects identifiers and descriptions of the device and the app from Android APIs, through a
 * lazily made singleton; several getters are static and need no instance. getDevStr derives a
 * device string locally from ANDROID_ID and build fields. getIMEI and getMac return null when the
 * platform refuses them.
 */
package com.fendavel.tools.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * System and device data, read from Android's own APIs.
 */
public class SyStemDataUtils {
    private static SyStemDataUtils instance;

    public static synchronized SyStemDataUtils getInstance() {
        if (instance == null) {
            instance = new SyStemDataUtils();
        }
        return instance;
    }

    /** null when the phone does not give it (no permission or no telephony). */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from Android 8 on; older releases use getDeviceId. A missing
            // permission or a null manager throws, and the catch turns that into null.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device string: a UUID made from ANDROID_ID, brand, model and build fingerprint. */
    public String getDevStr(Context context) {
        // nameUUIDFromBytes is MD5-based (version 3), so the same inputs always give the same
        // UUID, and the value holds while ANDROID_ID and the build stay unchanged. A null
        // ANDROID_ID is joined as "null".
        String seed = getAndroidID(context) + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null Wi-Fi manager or null connection info throws into the catch, which gives
            // null.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
