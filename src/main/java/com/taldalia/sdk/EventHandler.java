package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The framework's event bus: fireEvent hands an event code to every listener added. The game
 * fires 991004 when the user agrees to the privacy terms.
 */
public class EventHandler {
    private static EventHandler instance;
    private final List<IEventListener> listeners = new CopyOnWriteArrayList<IEventListener>();

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    public void addListener(IEventListener listener) {
        listeners.add(listener);
    }

    public void fireEvent(Context context, int event, boolean success, String msg, Object ext) {
        TaldaLiaLog.d("fireEvent " + event);
        for (IEventListener l : listeners) {
            l.onEvent(context, event, success, msg, ext);
        }
    }

    /** Logs that a call was made. */
    public void makeCallLog(String call) {
        TaldaLiaLog.d("call: " + call);
    }
}
