/*
 * Static helpers that read device, system and app-process state: identifiers, build strings,
 * screen size, locale and proxy settings, plus soft-keyboard control. The methods work
 * independently; the one link is getIMEI falling back to getAndroidId when DeviceUtil throws.
 * Several methods catch failures and return a fixed default instead, such as "02:00:00:00:00:00",
 * an empty string or "zh".
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pudding.log.Logger;
import com.pudding.phone.DeviceUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    public static boolean isFeatureAvailable() {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static String getIMEI(Context context) {
        // Any Throwable from DeviceUtil, errors included, falls back to the Android ID.
        try {
            return DeviceUtil.getDevID(context);
        } catch (Throwable e) {
            return getAndroidId(context);
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 (any case) is read. If there is none, or enumeration
            // throws, the fixed value at the end is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives an empty string, not the fixed
                // value.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:". The trailing colon is removed next.
                    mac.append(String.format("%02X:", b));
                }
                // An empty address array skips the trim and returns an empty string.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    public static String getDeviceModel() {
        return Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenResolution(Context context) {
        // The context must be an Activity or the cast throws ClassCastException. Height comes
        // first, so a 1080x2400 portrait screen gives "2400*1080".
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        try {
            // getLine1Number may return null or an empty string. A SecurityException keeps the
            // empty default.
            phoneNumber = tel.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // ContextWrapper layers are unwrapped recursively until an Activity is found. A chain
            // that ends in a non-Activity base returns null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 判断进程是否运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            // Process names are compared exactly and case-sensitively.
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static void showSoftInput(Context context, final View editText) {
        if (editText == null) return;
        // Focus is requested first so the input method has a target view; SHOW_IMPLICIT lets the
        // system decline to show the keyboard.
        editText.requestFocus();
        InputMethodManager imms = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imms.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, final View editText) {
        if(editText == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Any exception from the service or the window token lookup is ignored.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }catch (Exception e){

        }
    }

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // The app counts as foreground when any foreground-importance process lists this
            // package. Otherwise, including when ActivityManager is null, it is reported as
            // background.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean isProxyConfigured() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPortStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, so both host and port must be set. A non-numeric port makes
        // parseInt throw NumberFormatException to the caller.
        int proxyPort = Integer.parseInt((proxyPortStr != null ? proxyPortStr : "-1"));
        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID is read through Settings.System using the Secure key name.
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isSamsungDevice() {
        // The model and brand strings are lowercased before matching, so the check ignores case.
        if (Build.MODEL.toLowerCase().contains("sm-")
                || Build.BRAND.toLowerCase().contains("samsung")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLanguageCode(Context context) {
        Locale locale = null;
        String language="";
        String country="";
        // A null context uses the JVM default locale. From API 24 the first entry of the system
        // LocaleList is used, with every entry logged; below that, the resource configuration
        // locale is used.
        if (context == null) {
            locale = Locale.getDefault();
            language=Locale.getDefault().getLanguage();
            country=Locale.getDefault().getCountry();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeLanguage = LocaleList.getDefault();
            for (int i = 0; i < localeLanguage.size(); i++) {
                Locale localeTemp = localeLanguage.get(i);
                Logger.i("系统语言列表：language=" + localeTemp.getLanguage() + "&country=" + localeTemp.getCountry());
            }
            locale = localeLanguage.get(0);
            language=localeLanguage.get(0).getLanguage();
            country=localeLanguage.get(0).getCountry();
        } else {
            locale=context.getResources().getConfiguration().locale;
            language=context.getResources().getConfiguration().locale.getLanguage();
            country=context.getResources().getConfiguration().locale.getCountry();
        }
        // A missing language or country returns "zh", so a plain "en" locale with no region gives
        // "zh", not "en".
        if(TextUtils.isEmpty(language)||TextUtils.isEmpty(country)){
            return "zh";
        }
        Logger.i("系统语言情况：language=" + language+"&context="+context);

        // Chinese resolves by script tag first: zh-Hans-CN gives "zh" and zh-Hant-HK gives
        // "zh-TW". With no script, CN or SG gives "zh" and any other region, such as HK, gives
        // "zh-TW".
        if ("zh".equals(language.toLowerCase())) {
            if (locale.toLanguageTag().contains("zh-Hans")) {
                return "zh";
            } else if (locale.toLanguageTag().contains("zh-Hant")) {
                return "zh-TW";
            } else {
                if (!TextUtils.isEmpty(country) && ("CN".equals(country.toUpperCase()) || "SG".equals(country.toUpperCase()))) {
                    return "zh";
                }
                return "zh-TW";
            }
        } else if ("en".equals(language.toLowerCase())) {
            return "en";
        } else if ("ko".equals(language.toLowerCase())) {
            return "ko_KR";
        } else {
            // Any language other than zh, en or ko falls back to "zh".
            return "zh";
        }
    }
}
