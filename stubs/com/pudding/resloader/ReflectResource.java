// Stand-in for the outside com.pudding resloader library: finds layouts, views and drawables by resource name in the app's package.
package com.pudding.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    /**
     * Each call works on the given context, so layouts inflate with that context's theme.
     */
    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Inflates the layout of that name, or returns null when there is none. */
    public View getLayoutView(String layoutName) {
        int id = getId(layoutName, "layout");
        return id == 0 ? null : LayoutInflater.from(context).inflate(id, null);
    }

    /** Finds the view with the id of that name inside parent, or null. */
    public View getWidgetView(View parent, String idName) {
        int id = getId(idName, "id");
        return id == 0 || parent == null ? null : parent.findViewById(id);
    }

    /** The drawable of that name, or null when there is none. */
    public Drawable getDrawable(String name) {
        int id = getId(name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
