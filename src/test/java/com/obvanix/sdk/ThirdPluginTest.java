/*
 * Robolectric tests of the push token and of the AppsFlyer and Firebase plugins run as the
 * platform core would: init with a default PlatformConfig, then drive the activity's lifecycle.
 * Firebase events are read back from the PDPlatform log lines the plugin writes, and library
 * output is read from the libraries' own tags.
 */
package com.obvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerProperties;
import com.obvanix.example.GameActivity;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.appsflyer;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.firebase;
import com.obvanix.sdk.third.push.impl.PushAccessImpl;
import com.obvanix.sdk.third.push.service.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The push token and the AppsFlyer and Firebase plugins, as the platform core runs them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPluginTest {
    private static final long DAY = 24 * 3600_000L;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Network permissions are granted up front so the libraries may reach the network.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Keeps the FA tag's verbose lines, which the event check waits for.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        // Only created, so each test runs plugin init before moving on to start and resume.
        controller = Robolectric.buildActivity(GameActivity.class).create();
        game = controller.get();
    }

    @Test
    public void pushTokenComesFromInstanceId() throws Exception {
        PushTest.newProcess();
        PushAccessImpl.PDPushInit(game, 0);
        // No token before a refresh: the getter returns an empty string.
        assertEquals("", PushAccessImpl.PDPushGetPushToken(game));
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // onTokenRefresh logs the token it read, which is null here.
        assertEquals(Arrays.asList("Refreshed token: null"), logs("MyFirebaseIIDService", ""));
    }

    @Test
    public void appsflyerStartsTrackingWithChannelKey() throws Exception {
        new appsflyer().init(game, new PlatformConfig());
        // Starting and resuming after init is what begins tracking; idle runs what that posted to
        // the main looper.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The dev key comes from the channel's configuration.
        assertEquals("placeholderDevKey", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        waitForLog("AppsFlyer_4.8.13", "AppsFlyerLib.sendTrackingWithEvent");
    }

    @Test
    public void firebaseLogsMappedEventsOnce() throws Exception {
        firebase plugin = new firebase();
        plugin.init(game, new PlatformConfig());
        controller.start().resume();
        plugin.gameStarted(game, null);
        plugin.pay(game, "order-1", null);
        plugin.onCallAnysis(0, null);
        plugin.onCallAnysis(0, null);
        plugin.doSetExtData(game, "{\"RoleLevel\":\"10\"}", "RoleLevelUp");
        plugin.doSetExtData(game, "{\"RoleLevel\":\"11\"}", "RoleLevelUp");
        plugin.onPrintAdGameEvent(game, "1001", "");
        plugin.onPrintAdGameEvent(game, "9999", "");
        // Thirty minutes of looper time runs the delayed online-time posts, giving online_minute_5
        // and online_minute_30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Nine calls and the half hour give seven events; level 11 and ad event 9999 add none.
        assertEquals(Arrays.asList("login", "create_order", "first_purchase", "level_up_10", "tutorial_done",
                "online_minute_5", "online_minute_30"), events());
        waitForLog("FA", "Logging event (FE): online_minute_30");
    }

    @Test
    public void remainEventsFireOnceOnTheirDays() {
        firebase plugin = new firebase();
        plugin.init(game, new PlatformConfig());
        // Backdating the first-login time by one day makes the next start log remain_2 after
        // login.
        PlatformPropertySP.SetValueFormSP(game, firebase.FIRSTLOGINTIMEKEY, System.currentTimeMillis() - DAY);
        plugin.gameStarted(game, null);
        // Backdated seven days, one start logs both remain_3 and remain_7, as neither was sent
        // yet; a further start logs only login.
        PlatformPropertySP.SetValueFormSP(game, firebase.FIRSTLOGINTIMEKEY, System.currentTimeMillis() - 7 * DAY);
        plugin.gameStarted(game, null);
        plugin.gameStarted(game, null);
        assertEquals(Arrays.asList("login", "remain_2", "login", "remain_3", "remain_7", "login"), events());
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // The prefix holds a full-width colon and must match the plugin's log text exactly.
        for (String msg : logs("PDPlatform", "firebase printevent ：")) {
            events.add(msg.substring("firebase printevent ：".length()));
        }
        return events;
    }

    /**
     * An empty prefix keeps every line under the tag.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The libraries log from their own threads. */
    private static void waitForLog(String tag, String text) throws InterruptedException {
        // Waits up to 100 × 100 ms = 10 s before failing with the tag and text.
        for (int i = 0; i < 100 && logs(tag, text).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(tag + ": " + text, !logs(tag, text).isEmpty());
    }
}
