/*
 * Builds a JSON description of the device: package, ANDROID_ID, OAID, brand, model, OS version,
 * sensor data and GPU info. It posts that description on a new thread to the server's
 * device-string path, then passes the answer's devStr or its msg to the listener. Exceptions, a
 * non-200 status and a malformed answer all become onFail with the exception's text. Every
 * listener call runs on the worker thread.
 */
package com.fendavel.tools.utils.net;

import android.content.Context;

import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.GPUUtils;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.taldalia.game.util.SensorUtils;
import com.taldalia.module_oaid.OaidOperateUtils;
import com.taldalia.sdk.TaldaLiaSDK;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

public class AsynchronousOperationUtils {
    private static final String DEV_STR_PATH = "/device/devStr";

    /**
     * Sends this device's data to the TaldaLia server on a worker thread; the device string it
     * answers goes to the listener. A null gpuMap sends the GPU info already collected.
     */
    public static void getDevStr(final Context context, final IDevStrListener listener, final Map<String, Object> gpuMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SyStemDataUtils sys = SyStemDataUtils.getInstance();
                    // Without a passed map the cached GPUUtils info is used, which is null until
                    // initGpuInfo has finished; null is sent as an empty gpu object.
                    Map<String, Object> gpu = gpuMap != null ? gpuMap : GPUUtils.getInstance().getGpuInfo();
                    JSONObject req = new JSONObject();
                    req.put("packageName", context.getPackageName());
                    req.put("androidId", sys.getAndroidID(context));
                    req.put("oaid", OaidOperateUtils.getInstance(context).getOaid());
                    req.put("brand", SyStemDataUtils.getDeviceBrand());
                    req.put("model", SyStemDataUtils.getSystemModel());
                    req.put("osVer", sys.getSystemVersion());
                    req.put("sensor", SensorUtils.getInstance().getSensorData());
                    req.put("gpu", gpu == null ? new JSONObject() : new JSONObject(gpu));
                    // An empty or non-JSON response body makes the JSONObject constructor throw,
                    // which ends in onFail.
                    JSONObject answer = new JSONObject(post(TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + DEV_STR_PATH, req.toString()));
                    // optInt gives 0 when code is missing or not a number, so only an explicit 1
                    // counts as success; a success without data.devStr throws and also ends in
                    // onFail.
                    if (answer.optInt("code") == 1) {
                        listener.onSuccess(answer.getJSONObject("data").getString("devStr"));
                    } else {
                        listener.onFail(answer.optString("msg"));
                    }
                } catch (Exception e) {
                    // String.valueOf gives the exception's class and message, e.g.
                    // "java.io.IOException: HTTP 500".
                    listener.onFail(String.valueOf(e));
                }
            }
        }).start();
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 is accepted; any other status, including other 2xx codes, throws.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The \A delimiter makes the Scanner return the whole body as one token; an empty body
            // gives "".
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } finally {
            // Runs after every outcome, so the connection is released on errors too.
            conn.disconnect();
        }
    }
}
