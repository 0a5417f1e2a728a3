// Stand-in for the QY channel SDK's login result (not served).
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformId;
    public String timestamp;
    public String sign;
}
