/*
 * Process-wide holder of the device OAID. initOaid reads the certificate through AsyncTaskUtils,
 * passes it to MdidSdkHelper.InitCert, then calls InitSdk with a listener that stores the OAID
 * only when the supplier says it is supported. The field is volatile and starts as "", so getOaid
 * answers "" until onSupport has stored a value.
 */
package com.taldalia.module_oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * The device's OAID from the MSA OAID provider, which first takes the app's certificate.
 */
public class OaidOperateUtils {
    private static OaidOperateUtils instance;
    private Context context;
    private volatile String oaid = "";

    public static synchronized OaidOperateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OaidOperateUtils();
        }
        // Only the first non-null context is kept; contexts passed to later calls are ignored.
        if (instance.context == null && context != null) {
            instance.context = context;
        }
        return instance;
    }

    public void initOaid() {
        if (context == null) {
            return;
        }
        String certificate = AsyncTaskUtils.getCertificateContent(context.getPackageName(), context);
        boolean certOk = MdidSdkHelper.InitCert(context, certificate);
        int code = MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                if (supplier != null && supplier.isSupported()) {
                    oaid = supplier.getOAID();
                }
            }
        });
        // Only the certificate result and InitSdk's return code are logged here; the OAID itself
        // arrives through onSupport.
        TaldaLiaLog.d("initOaid cert " + certOk + ", code " + code);
    }

    /** "" until initOaid got one. */
    public String getOaid() {
        return oaid == null ? "" : oaid;
    }
}
