package com.lanritra.basicprj.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the channel framework's config from assets.
 */
public class FileUtil {
    /** The assets config: one key=value a line. */
    public static final String CONFIG_FILE = "csdk_config.properties";

    /** The value of key in the assets config, or null when the key or the file is missing. */
    public static String getStrConfigFassets(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
