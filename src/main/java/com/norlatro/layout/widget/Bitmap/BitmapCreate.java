package com.norlatro.layout.widget.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files no larger than needed.
 */
public class BitmapCreate {

    /**
     * Decodes the file at path, subsampled by a power of two so that it is not needlessly larger
     * than maxWidth x maxHeight (it may stay somewhat larger; callers scale the rest). Null when
     * the file is no image.
     */
    public static Bitmap bitmapFromFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
