// Stand-in for the OUni channel SDK's callback OUniLogoutCallBack (outside code, not served).
package com.oding.gamesdk.callback;

public interface OUniLogoutCallBack {
    void onSwitch();

    void onLogoutSuccess();

    void onLogoutFail();
}
