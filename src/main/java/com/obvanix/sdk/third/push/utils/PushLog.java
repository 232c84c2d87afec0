/*
 * Static wrappers over android.util.Log: the forms without a tag write under PDPush, and
 * e(Throwable) writes the whole stack trace as one message.
 */
package com.obvanix.sdk.third.push.utils;

import android.util.Log;

/**
 * The push module's log.
 */
public class PushLog {
    private static final String TAG = "PDPush";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
