package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * The channel's configuration, handed to each third-party plugin on init.
 */
public class PlatformConfig {
    public static final String CHANNEL_PROPERTIES = "pd_sdk_channel.properties";

    /**
     * A channel parameter from the channel properties in assets; "" when it is missing.
     */
    public static String getChannelParam(String key) {
        // Reads the file anew on each call. MBIServiceManager.init must have run, or there is no
        // context to read assets with.
        return PropertiesUtil.getPro(MBIServiceManager.getContext(), CHANNEL_PROPERTIES, key);
    }
}
