// Stand-in for the QY channel SDK's result listener (not served); code 0 is success.
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int code);

    void onLogin(Object obj, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
