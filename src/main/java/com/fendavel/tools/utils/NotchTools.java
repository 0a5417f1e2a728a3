/*
 * Gives the status bar height of a window and tells whether the window sits under a display
 * cutout, through one shared instance.
 */
package com.fendavel.tools.utils;

import android.content.res.Resources;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;

public class NotchTools {
    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    public int getStatusHeight(Window window) {
        Resources res = window.getContext().getResources();
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means it is
        // absent, which gives 0 pixels.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True when the window lies under a display cutout (Android 9 and later). */
    public boolean isNotchScreen(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null before the decor view is attached, so a call made too early reports
        // no notch.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
