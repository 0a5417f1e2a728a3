package com.norlatro.layout.manager;

import com.norlatro.layout.callback.PointVisibilityCallBack;

/**
 * Holds the red-point listeners: the host-level one (registered by the personal centre) and the
 * settings-level one (nothing in the SDK registers one yet).
 */
public class PointManager {
    private static final PointManager INSTANCE = new PointManager();
    private PointVisibilityCallBack redPointListener;
    private PointVisibilityCallBack settingRedPointListener;

    public static PointManager getInstance() {
        return INSTANCE;
    }

    public void setPointVisibilityCallBack(PointVisibilityCallBack callBack) {
        this.redPointListener = callBack;
    }

    public PointVisibilityCallBack getRedPointListener() {
        return redPointListener;
    }

    public PointVisibilityCallBack getSettingRedPointListener() {
        return settingRedPointListener;
    }
}
