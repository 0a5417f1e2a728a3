/*
 * Answers a page's file input by adding a headless PickFragment. The fragment starts the picker
 * intent and passes the parsed result to the page's callback, then removes itself. Each path
 * answers the callback at most once and then drops it.
 */
package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Serves a page's file input: opens the system picker and hands the chosen files to the page.
 */
public class FileChooserImpl {

    private static final String FRAGMENT_TAG = "com.norlatro.layout.webview.fileChooser";
    /**
     * Lets onActivityResult pick out the picker's result from other results.
     */
    private static final int REQUEST_CODE = 0x4643;

    private final Activity activity;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams params) {
        // With no usable activity, the callback is answered with null at once, and the page sees
        // that as a cancelled choice.
        if (activity == null || activity.isFinishing()) {
            filePathCallback.onReceiveValue(null);
            return true;
        }
        PickFragment fragment = new PickFragment();
        fragment.callback = filePathCallback;
        // Uses the page's accept types when the WebView supplies params; otherwise any openable
        // file is allowed.
        fragment.intent = params != null ? params.createIntent()
                : new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        return true;
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickFragment extends Fragment {
        ValueCallback<Uri[]> callback;
        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its plain fields, so it has no callback
            // and only removes itself.
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                deliver(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                // parseResult gives null for a cancel or for missing data, and otherwise the
                // chosen URIs.
                deliver(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
        }

        private void deliver(Uri[] result) {
            if (callback != null) {
                callback.onReceiveValue(result);
                // Cleared so that a second delivery cannot answer the page twice.
                callback = null;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
