/*
 * Read-only view over a Properties object. getString returns null for a missing key, and contains
 * checks keys only.
 */
package com.taldalia.sdk;

import java.util.Properties;

/**
 * The channel's parameters (assets/taldalia_channel_config.properties).
 */
public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
