/*
 * Reads the display's physical size in pixels.
 */
package com.fendavel.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    /** {width, height} of the whole display in pixels. */
    public static int[] getScreenSize(Context context) {
        // getRealMetrics counts the system bars too, so the height can exceed the app's visible
        // area.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
