// Stand-in for the QY channel SDK's privacy terms callback (not served).
package com.pgame.sdkall.listener;

public interface PrivacyCallback {
    void Agree(int code, String msg, String channel);

    void disAgree();
}
