/*
 * Keeps at most one receiver in static fields, registered on the application context for
 * ACTION_TIME_TICK, and each tick starts a RealNameStatusTask with no callback. Registering and
 * unregistering do nothing when the receiver is already in that state or the context is null.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlatro.layout.phone.RealNameStatusTask;

/**
 * The system's minute tick, registered for real-name-verified users while real-name checks are
 * on: each tick asks the server to refresh the real-name state.
 */
public class SystemTimerReceiver extends BroadcastReceiver {
    private static SystemTimerReceiver receiver;
    /**
     * The application context used for registering, so unregistering uses that same context
     * whatever context the caller passes.
     */
    private static Context registeredWith;

    public static boolean hasRegisterReceiver() {
        return receiver != null;
    }

    public static void registerReceiver(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new SystemTimerReceiver();
        registeredWith = context.getApplicationContext();
        // Registering on the application context ties the receiver to the app, not to an activity.
        registeredWith.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public static void unregisterReceiver(Context context) {
        if (receiver == null || context == null) {
            return;
        }
        registeredWith.unregisterReceiver(receiver);
        // Clearing the field lets a later registerReceiver register again.
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // The null callback means the refreshed state is not handed back here.
            new RealNameStatusTask(context).fetchRealNameStatus(null);
        }
    }
}
