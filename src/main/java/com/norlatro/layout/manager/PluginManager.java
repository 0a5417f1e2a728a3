/*
 * Tracks live plug-in activities keyed by class name, so only the latest instance of each class is
 * held, in insertion order.
 */
package com.norlatro.layout.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the SDK's live plug-in activities by class name.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.put(activity.getClass().getName(), activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the entry only when it is this very instance, so an older instance cannot drop a
        // newer one of the same class.
        if (activities.get(activity.getClass().getName()) == activity) {
            activities.remove(activity.getClass().getName());
        }
    }

    public Activity getActivity(String className) {
        return activities.get(className);
    }

    public void closeAllActivity() {
        // A copy is iterated, so a removeActivity call made during finish cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }
}
