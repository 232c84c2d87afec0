/*
 * Puts a logging handler in front of the existing default uncaught exception handler. init reads
 * the current default and installs a new instance that wraps it. Each uncaught exception is logged
 * with its stack trace through PlatformLog and then passed to the wrapped handler. Calling init
 * twice wraps the earlier instance, so each exception would be logged twice.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.content.Context;
import android.util.Log;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Crash reporting: logs each uncaught exception, then hands it on to the handler that was there
 * before.
 */
public class PDCrashServicePlugin implements Thread.UncaughtExceptionHandler {
    /**
     * Null when no default handler existed at init; in that case the exception is only logged.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private PDCrashServicePlugin(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    public static void init(Context ctx, boolean debug) {
        PlatformLog.d(String.format("PDCrashServicePlugin init package[%s],debug[%b]", ctx.getPackageName(), debug));
        // The old default is read before the new handler is set, so the wrapper holds the previous
        // handler and not itself.
        Thread.setDefaultUncaughtExceptionHandler(new PDCrashServicePlugin(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PlatformLog.e("crash in thread " + thread.getName() + ": " + Log.getStackTraceString(throwable));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
