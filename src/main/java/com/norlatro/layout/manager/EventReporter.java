package com.norlatro.layout.manager;

import android.util.Log;

/**
 * Event reporting of the session; status -1 means the session has ended (exit). No end point for
 * these events is known, so they are only logged.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private int status;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void reportEvent() {
        Log.d("EventReporter", "event, status " + status);
    }

    public void onPrivacyDialogShown() {
        reportEvent();
    }

    public void onWebDialogAttached() {
        reportEvent();
    }
}
