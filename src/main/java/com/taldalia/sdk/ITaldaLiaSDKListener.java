package com.taldalia.sdk;

/**
 * The game's listener: every result of the framework and its channel plug-in reaches it.
 */
public interface ITaldaLiaSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onSwitchAccount();

    void onQueryAgeResult(int age);

    void onExtendedFunctionInterfaceResult(int code, boolean success, String data);
}
