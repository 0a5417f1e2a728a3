// Stand-in for the QY channel SDK's ad callback (not served).
package com.pgame.sdkall.ad.callback;

public interface AdCallBack {
    void onReward(String msg);

    void onClick(String msg);

    void onClose(String msg);

    void onError(String msg);
}
