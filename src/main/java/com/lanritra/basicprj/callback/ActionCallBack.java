package com.lanritra.basicprj.callback;

/**
 * The result of one channel action, as a code and its data.
 */
public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
