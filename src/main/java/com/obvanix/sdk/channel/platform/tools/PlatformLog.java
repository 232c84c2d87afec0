/*
 * Wraps android.util.Log with one fixed tag at debug, info and error level, so all platform output
 * can be filtered by that tag.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

/**
 * The platform SDK's log, under one tag.
 */
public class PlatformLog {
    private static final String TAG = "PDPlatform";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
