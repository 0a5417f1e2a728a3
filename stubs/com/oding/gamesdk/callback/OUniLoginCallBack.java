// Stand-in for the OUni channel SDK's callback OUniLoginCallBack (outside code, not served).
package com.oding.gamesdk.callback;

import com.oding.gamesdk.model.params.OUniUserInfo;

public interface OUniLoginCallBack {
    void onLoginSuccess(OUniUserInfo info);

    void onLoginFailed();

    void onLoginCanceled();
}
