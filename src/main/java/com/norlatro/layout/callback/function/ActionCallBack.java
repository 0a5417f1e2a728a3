package com.norlatro.layout.callback.function;

/**
 * Result of an action: 1 is success (or agree); other codes are failure, exit or cancel.
 */
public interface ActionCallBack {
    void onActionResult(int resultCode, Object data);
}
