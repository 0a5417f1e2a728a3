package com.taldalia.module_oaid;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.Scanner;

/**
 * The app's OAID certificate, assets/&lt;package&gt;.cert.pem: first read on a worker thread when
 * the app attaches, then kept for the process.
 */
public class AsyncTaskUtils {
    private static String certificate;

    public static void firstGetCertificateContent(final String packageName, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCertificateContent(packageName, context);
            }
        }).start();
    }

    /** The certificate, read now if the first read has not run yet; null when there is none. */
    public static synchronized String getCertificateContent(String packageName, Context context) {
        if (certificate == null) {
            try (Scanner in = new Scanner(context.getAssets().open(packageName + ".cert.pem"), "UTF-8").useDelimiter("\\A")) {
                certificate = in.hasNext() ? in.next() : "";
            } catch (Exception e) {
                TaldaLiaLog.e("OAID证书读取失败: " + e);
            }
        }
        return certificate;
    }
}
