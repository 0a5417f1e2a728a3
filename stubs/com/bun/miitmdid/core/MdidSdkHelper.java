// Stand-in for the MSA OAID SDK, the device's OAID provider (outside code, not served): checks the app's certificate, keeps one OAID per device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static final Pattern PEM = Pattern.compile("-----BEGIN CERTIFICATE-----(.*?)-----END CERTIFICATE-----", Pattern.DOTALL);
    private static String certifiedPackage;

    /** Accepts a PEM certificate whose body (base64) names the app's package. */
    public static boolean InitCert(Context context, String cert) {
        certifiedPackage = null;
        Matcher m = PEM.matcher(cert == null ? "" : cert);
        if (m.find()) {
            try {
                String subject = new String(Base64.decode(m.group(1).trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
                if (subject.equals(context.getPackageName())) {
                    certifiedPackage = subject;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return certifiedPackage != null;
    }

    /** Hands the listener this device's OAID (made once, then kept); a cert error without a certified package. */
    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        if (!context.getPackageName().equals(certifiedPackage)) {
            return INIT_ERROR_CERT_ERROR;
        }
        SharedPreferences device = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String oaid = device.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            device.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        listener.onSupport(new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return id;
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
