/*
 * Callback for EventHandler.fireEvent, which passes its five arguments unchanged to each added
 * listener.
 */
package com.taldalia.sdk;

import android.content.Context;

public interface IEventListener {
    void onEvent(Context context, int event, boolean success, String msg, Object ext);
}
