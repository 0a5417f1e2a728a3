/*
 * Tests the two object-store uploads against a store that SdkServer serves under /oss. The tasks
 * take the bucket and endpoint from the server time info in UserHelper, and setEndPoint replaces
 * it. A successful upload reports an https URL made of the bucket, the endpoint, a folder and an
 * image_ file name. stored maps that URL back to a plain HTTP request, reads the object and lets
 * the test check it.
 */
package com.norlatro.layout.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.norlatro.layout.bean.AliOSSData;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.MD5Util;
import com.norlatro.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The object-store uploads: CloudPhotoUploadTask and FeedbackImageUploadTask. */
public class UploadTasksTest extends ServerTestBase {

    private String endPoint;

    @Before
    public void objectStore() throws Exception {
        // SdkServer.start returns the port it listens on; the endpoint is host, port and the /oss
        // path, with no scheme.
        endPoint = "127.0.0.1:" + SdkServer.start() + "/oss";
        setEndPoint(endPoint);
    }

    /**
     * It is static so the failure test can point the tasks at another endpoint partway through.
     */
    static void setEndPoint(String endPoint) {
        AliOSSData oss = new AliOSSData();
        oss.setBucket("sdk");
        oss.setEndPoint(endPoint);
        NowTimeInfo info = new NowTimeInfo();
        info.setAliOSSData(oss);
        UserHelper.setServerTimeInfo(info);
    }

    /** The stored object at the URL's path, read back from the object store. */
    private byte[] stored(String url) throws Exception {
        String path = url.substring(("https://sdk." + endPoint).length());
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + endPoint + path).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies byte by byte until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void cloudPhotoIsUploadedAndItsUrlReported() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Result r = new Result();
        new CloudPhotoUploadTask(RuntimeEnvironment.getApplication()).uploadBitmap(bitmap, r);
        assertEquals(1, (int) r.await().code);
        String url = (String) r.data;
        // The endpoint's dots are escaped so the pattern matches only literal dots.
        assertTrue(url, url.matches("https://sdk\\." + endPoint.replace(".", "\\.") + "/CloudPhoto/image_\\w+\\.jpeg"));
        assertTrue(stored(url).length > 0);
    }

    @Test
    public void cloudPhotoNullBitmapAndFailedUpload() throws Exception {
        Result none = new Result();
        // A null bitmap gets a toast and no callback at all, so code stays null even after idle.
        new CloudPhotoUploadTask(RuntimeEnvironment.getApplication()).uploadBitmap(null, none);
        idle();
        assertNull(none.code);
        assertEquals("(MixSDK)bitmap is null", toast());

        // Pointing the store at port 1 makes the upload fail, which must report code 2 with null
        // data.
        setEndPoint("127.0.0.1:1/oss");
        Result failed = new Result();
        new CloudPhotoUploadTask(RuntimeEnvironment.getApplication()).uploadBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), failed);
        assertEquals(2, (int) failed.await().code);
        assertNull(failed.data);
    }

    @Test
    public void feedbackImageIsUploadedUnderTheUsersFolder() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.jpg");
        byte[] bytes = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        FeedbackImageUploadTask task = new FeedbackImageUploadTask(RuntimeEnvironment.getApplication());
        Result r = new Result();
        task.uploadFeedbackImage(file.getPath(), r);
        assertEquals(1, (int) r.await().code);
        String url = (String) r.data;
        // Feedback images go in a folder named by MD5Util.MD5 of the user name test001, and the
        // uploaded bytes must come back unchanged.
        assertTrue(url, url.startsWith("https://sdk." + endPoint + "/FeedbackImage/" + MD5Util.MD5("test001") + "/image_"));
        assertArrayEquals(bytes, stored(url));
        // The task keeps the path it was last given.
        assertEquals(file.getPath(), task.getPath());

        Result failed = new Result();
        // A path with no file behind it gives code 2 with null data.
        task.uploadFeedbackImage(new File(file.getParent(), "missing.jpg").getPath(), failed);
        assertEquals(2, (int) failed.await().code);
        assertNull(failed.data);
    }
}
