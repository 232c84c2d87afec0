/*
 * Robolectric tests of app start-up: the runner builds each Application class, and the checks
 * expect it to have registered itself as MBIServiceManager's context and installed
 * PDCrashServicePlugin as the default uncaught-exception handler. A third test sends a crash
 * straight to that handler and expects it to be logged and passed on to the handler that was in
 * place before init.
 */
package com.obvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.platform.impl.MyApplication;
import com.obvanix.sdk.platform.impl.PDOvApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Application classes set up the SDK and crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void myApplicationSetsUpSdkAndCrashReporting() {
        assertStarted(MyApplication.class);
    }

    @Test
    @Config(application = PDOvApplication.class)
    public void pdOvApplicationSetsUpTheSame() {
        assertStarted(PDOvApplication.class);
    }

    private static void assertStarted(Class<?> applicationClass) {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(applicationClass, app.getClass());
        assertSame(app, MBIServiceManager.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof PDCrashServicePlugin);
    }

    @Test
    public void crashIsLoggedAndHandedOn() {
        // The default handler is process-wide, so it is saved here and put back in finally;
        // otherwise later tests would inherit this test's recording handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before init so the plugin finds it as the previous handler to hand the crash
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            PDCrashServicePlugin.init(RuntimeEnvironment.getApplication(), false);
            RuntimeException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), handedOn);
            assertTrue(ShadowLog.getLogsForTag("PDPlatform").stream()
                    .anyMatch(item -> item.msg.contains("IllegalStateException: boom")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
