/*
 * Supplies the base upload task with a file's raw bytes and a feedback object key, grouped in a
 * folder named by the MD5 of the logged-in user's name.
 */
package com.norlatro.layout.upload;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads an image file to FeedbackImage/&lt;MD5(user name)&gt;/image_&lt;fileName&gt;.jpeg in the
 * object store.
 */
public class FileUploadTask extends UploadTask {

    private final String path;

    public FileUploadTask(Context context, String path, ActionCallBack callback) {
        super(callback);
        this.path = path;
    }

    @Override
    byte[] data() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream even when a read throws, and the IOException
        // propagates to the caller of data().
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Override
    String objectKey(String fileName) {
        // Needs a logged-in user, because getUserInfo() is dereferenced here; the same user name
        // always maps to the same folder.
        return "FeedbackImage/" + MD5Util.MD5(UserHelper.getUserInfo().getUserName()) + "/image_" + fileName + ".jpeg";
    }
}
