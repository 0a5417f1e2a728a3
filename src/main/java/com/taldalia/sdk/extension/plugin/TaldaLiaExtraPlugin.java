package com.taldalia.sdk.extension.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public class TaldaLiaExtraPlugin {
    /**
     * Opens the app's page in the store app marketPackage; reports 0 and the page on success,
     * -1 and the reason when no such store is installed or starting it fails.
     */
    public static void jumpToStore(Context context, String packageName, String marketPackage, ResultListener listener) {
        String page = "market://details?id=" + packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
            intent.setPackage(marketPackage);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                listener.onFailResult(-1, "store not installed: " + marketPackage);
                return;
            }
            context.startActivity(intent);
            listener.onSuccessResult(0, page);
        } catch (Exception e) {
            listener.onFailResult(-1, String.valueOf(e.getMessage()));
        }
    }
}
