/*
 * Empty implementation of every IActivityCallback method, so a plug-in can extend it and override
 * only the lifecycle events it needs; TaldaLiaSDK forwards each event to whichever callback was
 * last set.
 */
package com.taldalia.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityCallbackAdapter implements IActivityCallback {
    public void onCreate(Bundle savedInstanceState) {}
    public void onCreate() {}
    public void onRestart() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onNewIntent(Intent intent) {}
    public void onDestroy() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onBackPressed() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onWindowFocusChanged(boolean hasFocus) {}
}
