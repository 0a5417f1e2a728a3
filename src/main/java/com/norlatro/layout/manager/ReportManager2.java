package com.norlatro.layout.manager;

import android.util.Log;

/**
 * Event reporting of the session; status -1 means the session has ended (exit). No end point for
 * these events is known, so they are only logged.
 */
public class ReportManager2 {
    private static final ReportManager2 INSTANCE = new ReportManager2();
    private int status;

    public static ReportManager2 getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void reportEvent() {
        Log.d("ReportManager2", "event, status " + status);
    }

    public void onPrivacyDialogShown() {
        reportEvent();
    }

    public void onWebDialogAttached() {
        reportEvent();
    }
}
