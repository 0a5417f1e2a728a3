package com.norlatro.layout.manager;

import com.norlatro.layout.bean.UserInfo;

/**
 * Holds the game's callbacks: the login result and the SDK events (logout, exit).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginCallback loginCallback;
    private SdkCallback sdkCallback;

    /** The game's login result. */
    public interface LoginCallback {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginCancel();
    }

    /** The game's SDK events. */
    public interface SdkCallback {
        void onLogout();

        void onExit();
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    public void setSdkCallback(SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }
}
