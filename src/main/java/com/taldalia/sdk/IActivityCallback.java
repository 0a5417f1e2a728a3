/*
 * Lifecycle hooks that mirror the Activity callbacks. TaldaLiaSDK holds one instance and calls the
 * matching hook from its own relay method, only while a callback is set.
 */
package com.taldalia.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game Activity's lifecycle as a channel plug-in receives it (set with
 * TaldaLiaSDK.setActivityCallback).
 */
public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onCreate();

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * Gets the arrays exactly as the Activity received them for that request code.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);
}
