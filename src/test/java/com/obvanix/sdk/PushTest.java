/*
 * Robolectric tests of local push notifications through PushAccessImpl, the example GameActivity
 * and the store read by PDPushResolverHelper. Init is checked to run once per process, and adding
 * is checked to keep only parseable future times. PDPushService is checked to post items that have
 * come due, drop stale ones and set an exact alarm for the next. The wake broadcast, the scheduled
 * job and the notification tap are each followed to the component they start.
 */
package com.obvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.obvanix.example.GameActivity;
import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.impl.PushAccessImpl;
import com.obvanix.sdk.third.push.service.Contents;
import com.obvanix.sdk.third.push.service.PDPushJobSchedulerService;
import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Local push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    private Application app;
    private GameActivity game;
    private PDPushResolverHelper store;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Reads the same store the SDK writes, so tests can look at what was kept.
        store = new PDPushResolverHelper(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Each test is a new app process: the init flag and Firebase's apps start empty. */
    static void newProcess() throws Exception {
        // Init only sets up while the private static isPsuhInited is false, and Firebase keeps its
        // apps for the process, so both are reset; tests that call PDPushInit must call this
        // first.
        Field inited = PushAccessImpl.class.getDeclaredField("isPsuhInited");
        inited.setAccessible(true);
        inited.set(null, false);
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void initStartsServiceJobAndReceiverOnce() throws Exception {
        newProcess();
        PushAccessImpl.PDPushInit(game, 0);
        // Init creates the default Firebase app from the configured options.
        assertEquals("placeholder-project", FirebaseApp.getInstance().getOptions().getProjectId());
        assertEquals(PDPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm job = alarms.getNextScheduledAlarm();
        // The scheduled job shows up as a repeating alarm whose interval is
        // Contents.NEED_PUSH_TIME.
        assertEquals(Contents.NEED_PUSH_TIME, job.getIntervalMs());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.obvanix.notice.action")));

        // With the flag still set, a second init starts nothing and schedules nothing.
        PushAccessImpl.PDPushInit(game, 0);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void addStoresFutureTimesOnly() {
        long now = System.currentTimeMillis();
        game.addLocalNotification("Tomorrow", "Tomorrow text", now + DAY);
        game.addLocalNotification("Later", "Later text", now + 2 * DAY);
        game.addLocalNotification("Yesterday", "Yesterday text", now - DAY);
        Bundle bad = new Bundle();
        bad.putString("Title", "Unparsed");
        // The date is not in yyyy-MM-dd form, and the test expects the item not to be stored.
        bad.putString("Date", "31/12/2099");
        bad.putString("Hour", "10");
        bad.putString("Min", "00");
        PushAccessImpl.PDPushAddLocalNotification(game, bad);

        List<PDPushDAO> stored = store.queryNeedPushNotify(0, Long.MAX_VALUE);
        assertEquals(Arrays.asList("Tomorrow", "Later"), titles(stored));
        // Stored times keep only whole minutes: an item due at 10:15:42.500 is stored as
        // 10:15:00.000, the same as (now + DAY) / 60000 * 60000.
        assertEquals((now + DAY) / 60_000 * 60_000, stored.get(0).getTime());
    }

    @Test
    public void clearEmptiesTheStore() {
        game.addLocalNotification("Tomorrow", "Tomorrow text", System.currentTimeMillis() + DAY);
        PushAccessImpl.PDPushClearLocalNotifications(game);
        assertTrue(store.queryNeedPushNotify(0, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void serviceDeliversDueItemsAndSetsWakeAlarm() throws Exception {
        long now = System.currentTimeMillis();
        // Written straight to the store, bypassing the future-time check, ten minutes overdue.
        PDPushDAO stale = new PDPushDAO();
        stale.setTitle("Stale");
        stale.setTime(now - 10 * 60_000);
        store.addNotifyItem(stale);
        game.addLocalNotification("Soon", "Soon text", now + 60_000);
        game.addLocalNotification("Tomorrow", "Tomorrow text", now + DAY);

        // The test polls, up to 100 × 50 ms = 5 s, until the service leaves a single item in the
        // store.
        ServiceController<PDPushService> service = Robolectric.buildService(PDPushService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && store.queryNeedPushNotify(0, Long.MAX_VALUE).size() > 1; i++) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Only the item due within the next minute is posted; the overdue one is removed without a
        // notification and tomorrow's is kept.
        assertEquals(1, posted.size());
        assertEquals("Soon", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Soon text", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getApplicationInfo().icon, posted.get(0).getSmallIcon().getResId());
        assertEquals(Arrays.asList("Tomorrow"), titles(store.queryNeedPushNotify(0, Long.MAX_VALUE)));

        // A second start sets an exact alarm, window 0, one minute before the next item's due
        // time, and starts GrayInnerService.
        service.startCommand(0, 2);
        long next = store.getNextPushNotify(now).getTime();
        assertTrue(alarms.getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getTriggerAtMs() == next - 60_000 && alarm.getWindowLengthMs() == 0));
        assertEquals(PDPushService.GrayInnerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wakeJobAndTapReachTheirTargets() throws Exception {
        newProcess();
        PushAccessImpl.PDPushInit(game, 0);
        // Cleared so the next check sees only what the wake broadcast starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.obvanix.wake.gray"));
        // Idling the main looper delivers the broadcast to the receiver registered by init.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        game.addLocalNotification("Tomorrow", "Tomorrow text", System.currentTimeMillis() + DAY);
        // Firing the job's alarm starts PDPushJobSchedulerService, which in turn starts
        // PDPushService.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(PDPushJobSchedulerService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(PDPushJobSchedulerService.class, job).create().startCommand(0, 1);
        assertEquals(PDPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The tap intent resolves to the app's launcher activity, so GameActivity is registered as
        // one.
        ComponentName launcher = new ComponentName(app, GameActivity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Posts the stored item directly to get a notification to tap.
        Contents.addNotify(app, store.queryNeedPushNotify(0, Long.MAX_VALUE).get(0), store);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    private static List<String> titles(List<PDPushDAO> items) {
        List<String> titles = new ArrayList<>();
        for (PDPushDAO item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
