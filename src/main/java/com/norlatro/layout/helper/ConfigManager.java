package com.norlatro.layout.helper;

import android.content.Context;

import com.norlatro.layout.main.MixSDK;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings in assets/NorlaTroConfig.ini (Java properties): agreement and pay page URLs,
 * the server address, switches.
 */
public class ConfigManager {

    public static final String CONFIG_FILE = "NorlaTroConfig.ini";

    private static final ConfigManager instance = new ConfigManager();

    private Properties properties;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the settings with this context; otherwise they are read on first use with the SDK's context. */
    public synchronized void init(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            p.load(in);
            properties = p;
        } catch (Exception e) {
            properties = null;
        }
    }

    /** The value of key, or "" when it is not set. */
    public synchronized String getString(String key) {
        if (properties == null && MixSDK.getApplicationContext() != null) {
            init(MixSDK.getApplicationContext());
        }
        return properties == null ? "" : properties.getProperty(key, "").trim();
    }
}
