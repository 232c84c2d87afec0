/*
 * Writes each game event at info level under the tag "MBILog", for example "game event[1001]
 * remark[]".
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.util.Log;

/**
 * Writes the game's events to the log.
 */
public class MBILogManager {
    private static final String TAG = "MBILog";

    public static void printGameEventLog(Context ctx, String gameEventId, String remark) {
        Log.i(TAG, String.format("game event[%s] remark[%s]", gameEventId, remark));
    }
}
