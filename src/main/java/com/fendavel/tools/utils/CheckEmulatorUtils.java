/*
 * Decides whether the app runs in an emulator. It checks build constants first and asks the
 * telephony service for the network operator name only when none of them match.
 */
package com.fendavel.tools.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class CheckEmulatorUtils {
    /** True for the build values of the common emulators, or the emulator's network operator "Android". */
    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null build field into "null", so the startsWith and contains
        // checks never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.PRODUCT).startsWith("sdk_gphone")) {
            return true;
        }
        // A null manager, as on a device without telephony, counts as not an emulator.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
