// Stand-in for the OUni channel SDK's callback OUniPayCallBack (outside code, not served).
package com.oding.gamesdk.callback;

public interface OUniPayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
