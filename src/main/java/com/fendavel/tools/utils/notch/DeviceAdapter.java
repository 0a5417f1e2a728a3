package com.fendavel.tools.utils.notch;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.fendavel.tools.ApplicationInformationUtils;

/**
 * The notch of this device's display: the top inset of its cutout (Android 10 and later).
 */
public class DeviceAdapter {
    private final Display display;

    private DeviceAdapter(Display display) {
        this.display = display;
    }

    /** null before a context is known or below Android 10. */
    public static DeviceAdapter Create() {
        Context context = ApplicationInformationUtils.getInstance().getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        return new DeviceAdapter(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
    }

    public int getNotchHeigth() {
        DisplayCutout cutout = display.getCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
