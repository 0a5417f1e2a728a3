// Stand-in for the MSA OAID SDK, the device's OAID provider (outside code, not served): it needs a certificate issued for the app, which none here is, so it always refuses.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    /** No certificate issued for this app can be checked here: refused. */
    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    /** Without an accepted certificate the provider hands out no OAID. */
    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        return INIT_ERROR_CERT_ERROR;
    }
}
