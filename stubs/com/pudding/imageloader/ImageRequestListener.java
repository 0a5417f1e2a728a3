// Stand-in for the outside com.pudding imageloader library: the result of one image load.
package com.pudding.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageRequestListener {

    /** The image could not be loaded; errorDrawable is the placeholder given to the load. */
    boolean onLoadFailed(Drawable errorDrawable);

    /** The image is in the local file at path and decoded as resource. */
    boolean onResourceReady(String path, Bitmap resource);
}
