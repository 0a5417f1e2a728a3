/*
 * Supplies the base upload task with a bitmap's JPEG bytes and a CloudPhoto object key.
 */
package com.norlatro.layout.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a bitmap as JPEG to CloudPhoto/image_&lt;fileName&gt;.jpeg in the object store.
 */
public class BitmapUploadTask extends UploadTask {

    private final Bitmap bitmap;

    public BitmapUploadTask(Context context, Bitmap bitmap, ActionCallBack callback) {
        super(callback);
        this.bitmap = bitmap;
    }

    @Override
    byte[] data() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 90 of 100, and the whole encoded image is held in memory as one byte
        // array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    String objectKey(String fileName) {
        // e.g. fileName "17000000000001234" gives "CloudPhoto/image_17000000000001234.jpeg".
        return "CloudPhoto/image_" + fileName + ".jpeg";
    }
}
