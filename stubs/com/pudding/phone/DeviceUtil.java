// Stand-in for the outside com.pudding phone library: the device id from the TelephonyManager.
package com.pudding.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /** The phone's device id; throws SecurityException where the system refuses it. */
    @SuppressWarnings("deprecation")
    public static String getDevID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
