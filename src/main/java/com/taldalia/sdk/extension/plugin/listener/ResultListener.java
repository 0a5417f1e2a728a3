/*
 * Outcome callback with two paths. jumpToStore reports 0 and the store page through
 * onSuccessResult, or -1 and a reason through onFailResult.
 */
package com.taldalia.sdk.extension.plugin.listener;

public interface ResultListener {
    void onSuccessResult(int code, String data);

    void onFailResult(int code, String data);
}
