package com.obvanix.sdk.mbi.manager;

import android.content.Context;

/**
 * Holds the application context that the SDK's services and tools read.
 */
public class MBIServiceManager {
    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context, not the caller's, so no activity is held. context must
        // not be null.
        mContext = context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
