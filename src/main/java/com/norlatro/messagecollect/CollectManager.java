package com.norlatro.messagecollect;

import android.content.Context;

/**
 * Data collection for the logged-in user: keyed by the user's id, stopped on exit.
 */
public class CollectManager {

    private static final CollectManager instance = new CollectManager();

    private String userUniqueID;
    private boolean collecting = true;

    public static CollectManager getInstance() {
        return instance;
    }

    /** The user the data belongs to; null when nobody is logged in. */
    public synchronized void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public synchronized String getUserUniqueID() {
        return userUniqueID;
    }

    /** Ends the timed collection. */
    public synchronized void onTimeCollectStop(Context context) {
        collecting = false;
    }

    public synchronized boolean isCollecting() {
        return collecting;
    }
}
