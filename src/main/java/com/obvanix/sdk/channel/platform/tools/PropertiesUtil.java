package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the properties files shipped in the app's assets.
 */
public class PropertiesUtil {
    public static final String COMMON_PROPERTIES = "pd_sdk_common.properties";

    /**
     * A value of the common SDK properties; "" when the key or the file is missing.
     */
    public static String getCommPro(Context ctx, String key) {
        return getPro(ctx, COMMON_PROPERTIES, key);
    }

    /**
     * A value of the given properties file in assets; "" when the key or the file is missing.
     */
    public static String getPro(Context ctx, String file, String key) {
        // Nothing is cached; each call opens and parses the file.
        Properties properties = new Properties();
        // Read as UTF-8; Properties.load on a raw stream would take ISO-8859-1 and garble other
        // characters.
        try (Reader reader = new InputStreamReader(ctx.getAssets().open(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            PlatformLog.e("read " + file + " error: " + e);
        }
        return properties.getProperty(key, "");
    }
}
