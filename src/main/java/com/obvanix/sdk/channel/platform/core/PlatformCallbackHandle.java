/*
 * Relays platform results to the game through one static callback. setGameCallback stores the
 * callback, replacing any earlier one. callBackRequestPermission logs each result, then forwards
 * it, or logs an error and drops the result when no callback is set.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

/**
 * Hands the platform's results to the callback that the game gave.
 */
public class PlatformCallbackHandle {
    private static OnGameHandleCallback mGameCallback;

    public static void setGameCallback(OnGameHandleCallback callback) {
        mGameCallback = callback;
    }

    public static void callBackRequestPermission(Result result, String permission, String customParams) {
        PlatformLog.d(String.format("callBackRequestPermission result[%s],permission[%s],cust[%s]", result, permission, customParams));
        // A result that arrives before setGameCallback is not queued, so it is lost.
        if (mGameCallback == null) {
            PlatformLog.e("game callback is null");
        } else {
            mGameCallback.callBackRequestPermission(result, permission, customParams);
        }
    }
}
