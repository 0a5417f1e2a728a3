package com.norlatro.layout.upload;

import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Puts one object into the object store (PUT http://&lt;end point&gt;/&lt;key&gt;, end point from
 * UserHelper) and reports action 1 with the generated file name, or "Upload Fail".
 */
public abstract class UploadTask extends AsyncTask<Void, Void, String> {

    public static final String UPLOAD_FAIL = "Upload Fail";

    private ActionCallBack callback;

    UploadTask(ActionCallBack callback) {
        this.callback = callback;
    }

    /** The bytes to store. */
    abstract byte[] data() throws IOException;

    /** The object key for the file name, e.g. "CloudPhoto/image_&lt;fileName&gt;.jpeg". */
    abstract String objectKey(String fileName);

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String fileName = System.currentTimeMillis() + "" + new Random().nextInt(10000);
            byte[] body = data();
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + UserHelper.getEndPoint() + "/" + objectKey(fileName)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            conn.disconnect();
            return status == HttpURLConnection.HTTP_OK ? fileName : UPLOAD_FAIL;
        } catch (Exception e) {
            return UPLOAD_FAIL;
        }
    }

    @Override
    protected void onPostExecute(String fileName) {
        if (callback != null) {
            callback.onActionResult(1, fileName);
        }
    }

    /** Stops the upload; no result is reported. */
    public void cancelUpload() {
        callback = null;
        cancel(true);
    }
}
