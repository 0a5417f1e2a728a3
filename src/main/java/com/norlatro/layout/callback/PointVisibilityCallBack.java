package com.norlatro.layout.callback;

/**
 * Told whether a red point should show (View.VISIBLE) or hide (View.GONE).
 */
public interface PointVisibilityCallBack {
    void onShow(int visibility);
}
