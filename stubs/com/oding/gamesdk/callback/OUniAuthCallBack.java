// Stand-in for the OUni channel SDK's callback OUniAuthCallBack (outside code, not served).
package com.oding.gamesdk.callback;

public interface OUniAuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
