// Stand-in for the outside com.pudding permission library: asks Android for runtime permissions and reports the resulting sets.
package com.pudding.permission_new;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class UsesPermission {

    /** Tip kinds for onTips: some were denied; some were denied for good (only the settings page can grant them). */
    public static final int TIPS_DENIED = 1;
    public static final int TIPS_DENIED_FOREVER = 2;

    private static final String FRAGMENT_TAG = "com.pudding.permission_new.request";

    private final Activity activity;
    private final Context appContext;
    private final String[] permissions;

    public UsesPermission(Activity activity, Context appContext, String[] permissions) {
        this.activity = activity;
        this.appContext = appContext;
        this.permissions = permissions;
    }

    /** Requests those permissions not yet granted, then reports through onTips and onComplete. */
    public void run() {
        ArrayList<String> already = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (appContext.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                already.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            finish(already, new ArrayList<String>(), missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.already = already;
        fragment.missing = missing;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onResult(ArrayList<String> already, String[] asked, int[] results) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else {
                denied.add(asked[i]);
            }
        }
        finish(already, granted, denied);
    }

    private void finish(ArrayList<String> already, ArrayList<String> granted, ArrayList<String> denied) {
        if (!denied.isEmpty()) {
            boolean forever = false;
            for (String p : denied) {
                if (!activity.shouldShowRequestPermissionRationale(p)) {
                    forever = true;
                }
            }
            String tip = onTips(forever ? TIPS_DENIED_FOREVER : TIPS_DENIED, denied, forever);
            if (tip != null) {
                Toast.makeText(appContext, tip, Toast.LENGTH_LONG).show();
            }
        }
        ArrayList<String> all = new ArrayList<>(already);
        all.addAll(granted);
        onComplete(new ArrayList<>(Arrays.asList(permissions)), granted, already, all, denied);
    }

    /**
     * params: all requested; granted_param: granted by this request; permanently_granted_param:
     * granted before it; granted_array: all granted now; params_fail2: denied.
     */
    protected void onComplete(ArrayList<String> params, ArrayList<String> granted_param,
                              ArrayList<String> permanently_granted_param, ArrayList<String> granted_array,
                              ArrayList<String> params_fail2) {
    }

    /** The tip to show for the denied params, or null for none. */
    protected String onTips(int tips_type, ArrayList<String> params, boolean mayGotoSetting) {
        return mayGotoSetting ? "缺少必要的权限，请到系统设置中开启" : "缺少必要的权限，部分功能无法使用";
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        UsesPermission owner;
        ArrayList<String> already;
        ArrayList<String> missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.onResult(already, asked, results);
                owner = null;
            }
        }
    }
}
