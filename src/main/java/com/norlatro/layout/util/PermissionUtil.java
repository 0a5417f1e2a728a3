/*
 * Walks a list of runtime permissions one at a time, shows the SDK's permission dialog for the
 * first one not yet granted, and reports through ActionCallBack with code 1 or 2. Each dialog gets
 * two click listeners. The second listener continues by recursing on the permissions after the
 * current one. The first listener ends the walk in requestPermissions; in the retry variant it
 * continues after a 200 ms delay. A walk ends when the list runs out or every remaining permission
 * is already granted.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.SdkController;

public class PermissionUtil {

    public static void requestPermissions(final Activity activity,final String[] permissions, final ActionCallBack callback) {
        // A null or empty list reports code 1 at once; callback is used without a null check.
        if (permissions == null || permissions.length <= 0) {
            callback.onActionResult(1, null);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity,
                    permissions[i]);
            // Granted permissions are skipped. The first ungranted one opens a dialog and the
            // method returns, so the later ones wait for a click.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                final int index = i;
                SdkController.getInstance().showPermissionDialog(activity, permissions[i],false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener closes the dialog and ends the walk with code 2
                        // without checking the remaining permissions.
                        SdkController.getInstance().dismissPermissionDialog();
                        callback.onActionResult(2, null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tail after index is copied and checked again from scratch: [A,B,C]
                        // with B ungranted at index 1 recurses on [C]. At the last index, code 1
                        // is reported.
                        if (index < permissions.length - 1) {
                            String[] nextPermissions = new String[permissions.length - (index + 1)];
                            int j = 0;
                            for (int i = index + 1; i < permissions.length; i++, j++) {
                                nextPermissions[j] = permissions[i];
                            }
                            requestPermissions(activity,nextPermissions, callback);
                        } else {
                            callback.onActionResult(1, null);
                        }
                    }
                });
                return;
            }
        }
        // Reached only when every permission in the list is already granted.
        callback.onActionResult(1, null);
    }

    public static void requestPermissionsWithRetry(final Activity activity,final String[] permissions, final ActionCallBack callback,final boolean retry) {
        if (permissions == null || permissions.length <= 0) {
            callback.onActionResult(1, null);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity,
                    permissions[i]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                final int index = i;
                SdkController.getInstance().showPermissionDialog(activity, permissions[i],true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After dismissing, the rest of the list is walked 200 ms later on a
                        // Handler bound to the calling thread's Looper, with retry forced to
                        // false. At the last index, code 2 is reported.
                        SdkController.getInstance().dismissPermissionDialog();
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (index < permissions.length - 1) {
                                    String[] nextPermissions = new String[permissions.length - (index + 1)];
                                    int j = 0;
                                    for (int i = index + 1; i < permissions.length; i++, j++) {
                                        nextPermissions[j] = permissions[i];
                                    }
                                    requestPermissionsWithRetry(activity,nextPermissions, callback,false);
                                } else {
                                    callback.onActionResult(2, null);
                                }
                            }
                        };
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 200);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (index < permissions.length - 1) {
                            String[] nextPermissions = new String[permissions.length - (index + 1)];
                            int j = 0;
                            for (int i = index + 1; i < permissions.length; i++, j++) {
                                nextPermissions[j] = permissions[i];
                            }
                            // The caller's retry flag is kept, so the final code depends on it:
                            // true gives code 1 at the last index and false gives code 2.
                            requestPermissionsWithRetry(activity,nextPermissions, callback,retry);
                        } else {
                            if (retry) {
                                callback.onActionResult(1, null);//再询问时无论如何都需要进行到后续的逻辑
                            } else {
                                callback.onActionResult(2, null);
                            }
                        }
                    }
                });
                return;
            }
        }
        // All permissions are granted, so code 1 is reported whatever the retry flag.
        callback.onActionResult(1, null);
    }

}
