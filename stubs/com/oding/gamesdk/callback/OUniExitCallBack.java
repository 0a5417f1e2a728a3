// Stand-in for the OUni channel SDK's callback OUniExitCallBack (outside code, not served).
package com.oding.gamesdk.callback;

public interface OUniExitCallBack {
    void onExit();
}
