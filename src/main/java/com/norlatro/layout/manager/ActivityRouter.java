package com.norlatro.layout.manager;

import android.content.Context;
import android.content.Intent;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;

/**
 * Opens the SDK's own screens in the plug-in activity.
 */
public class ActivityRouter {

    /**
     * Shows a web page (ServiceWebFragment) in the plug-in activity. fromWhere above 0 makes the
     * page report its time on screen.
     */
    public static void openWeb(Context context, String title, String url, boolean showCloseBtn, int fromWhere, boolean newTask) {
        Intent intent = new Intent(context, Float$TransPluginActivity.class);
        intent.putExtra(ServiceWebFragment.KEY_TITLE, title);
        intent.putExtra(ServiceWebFragment.KEY_URL, url);
        intent.putExtra(ServiceWebFragment.KEY_SHOW_CLOSE_BTN, showCloseBtn);
        intent.putExtra(ServiceWebFragment.KEY_FROM_WHERE, fromWhere);
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the plug-in activity on the personal centre. */
    public static void openPersonalCenter(Context context) {
        Intent intent = new Intent(context, Float$TransPluginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
