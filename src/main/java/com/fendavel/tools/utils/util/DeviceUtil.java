/*
 * Reads the name of the SIM's operator through the telephony service.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    /** The SIM's operator name, "" without a SIM. */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null telephony manager also yields "".
        return tm == null ? "" : tm.getSimOperatorName();
    }
}
