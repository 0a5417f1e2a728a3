/*
 * Converts dp to pixels and reads the screen orientation from the context's resources.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
