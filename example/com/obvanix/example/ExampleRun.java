/*
 * Drives the SDK under Robolectric the way a game would and prints each outcome to stdout as
 * "topic line". run() builds GameActivity and initialises the two analytics plugins while the
 * activity is being created. It then runs the permission, push and plugin phases, and ends with
 * the FWLUtil calls. Player stands in for the user and for the system's permission screen.
 * ShadowLog sends the Android log to a file, and logs() reads tagged entries back from ShadowLog.
 * Every phase uses the app and game fields that run() sets first, so the helpers can only run
 * after the activity exists.
 */
package com.obvanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.appsflyer;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.firebase;
import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.impl.PushAccessImpl;
import com.obvanix.sdk.third.push.service.MyFirebaseInstanceIDService;
import com.obvanix.sdk.third.push.service.PDPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Date;

/**
 * Runs each job of the SDK as the game and the platform core call it, and prints what comes out
 * (the whole Android log goes to target/example-log.txt). Run it with the README's example
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * The Robolectric application, set at the start of run(); the helpers grant and deny
     * permissions and inspect started services and receivers through its shadow.
     */
    private Application app;
    /**
     * The created activity, set in run(); the permission helper and the push calls use it as their
     * Activity, and it collects the permission callbacks in its results list.
     */
    private GameActivity game;

    @Test
    public void run() throws Exception {
        // The target directory must already exist, or the FileOutputStream constructor throws
        // FileNotFoundException and nothing else runs.
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/example-log.txt"));
        // Makes Log.isLoggable("FA", VERBOSE) true, so code that checks this before logging under
        // "FA" writes its lines to ShadowLog for logs("FA", ...) to find.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        app = RuntimeEnvironment.getApplication();
        // The SDK context is set only if something called MBIServiceManager.init. The handler's
        // class name shows whether a default uncaught exception handler such as
        // PDCrashServicePlugin was installed.
        print("app", "application " + app.getClass().getSimpleName() + ", SDK context set: "
                + (MBIServiceManager.getContext() != null) + ", crash handler "
                + Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName());

        // The device grants the normal permissions at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The platform core starts its plugins while the game's activity is created.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        // After create(), GameActivity.onCreate has already registered the game callback and
        // initialised the permission helper.
        game = controller.get();
        // The plugins are initialised between create and start, as the platform core does it; the
        // firebase instance is kept so that plugins() sends its events to the same object.
        firebase analytics = new firebase();
        analytics.init(game, new PlatformConfig());
        new appsflyer().init(game, new PlatformConfig());
        // Moves the activity to the resumed, visible state before any dialog or permission request
        // is started from it.
        controller.start().resume().visible();

        // The phases share the activity and the helper singleton, so they run in this fixed order.
        permissions();
        push();
        plugins(analytics);

        // Brackets make an empty or null result visible before initManger has run.
        print("jni", "getFile before initManger: [" + FWLUtil.getFile("google") + "]");
        FWLUtil.initManger(game);
        // Newlines are escaped so the value prints on a single line.
        print("jni", "getFile(google): " + FWLUtil.getFile("google").replace("\n", "\\n"));
        print("jni", "getActivityInfo(google): " + FWLUtil.getActivityInfo("google"));
        print("jni", "getDecrpt: " + FWLUtil.getDecrpt("hello".getBytes()));
        FWLUtil.callBack();
        // An empty filter matches every message, so all MBILog entries are printed.
        logs("MBILog", "");
    }

    /**
     * Each tap() presses a button on the latest dialog, and each answer() answers the next pending
     * startActivityForResult. They must follow the step that opened that dialog or request,
     * otherwise they act on a stale one or find none. Outcomes reach GameActivity.results through
     * the game callback.
     */
    private void permissions() {
        PermissionCheckUtils utils = PermissionCheckUtils.getInstance();
        // WRITE_EXTERNAL_STORAGE is not granted yet, so this is the denied case; the next two
        // lines show the same check after the grant.
        print("check", "storage before grant: " + utils.GamecheckPermissionWithType(game, "storage", "p"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        print("check", "storage after grant: " + utils.GamecheckPermissionWithType(game, "storage", "p"));
        print("check", "gps: " + utils.GamecheckPermissionWithType(game, "gps", "p"));

        // Storage was granted above, while camera has no grant yet, so the two cases differ. The
        // empty type tests how the helper handles a name it cannot map.
        print("request", "storage (granted) returned " + utils.GamecheckAndrequestPermissionWithType(game, "storage", "s1"));
        print("request", "empty returned " + utils.GamecheckAndrequestPermissionWithType(game, "", "e1"));
        print("request", "camera returned " + utils.GamecheckAndrequestPermissionWithType(game, "camera", "c1"));
        // Accepts whatever dialog the camera request showed; answer(true) then grants every
        // permission of the pending system request.
        tap(DialogInterface.BUTTON_POSITIVE);
        answer(true);

        // With a rationale flag set, the first denial is the one Android reports as "may ask
        // again". Clearing the flag before the second denial gives the case that leads to the
        // settings screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        print("request", "record returned " + utils.GamecheckAndrequestPermissionWithType(game, "record", "r1"));
        tap(DialogInterface.BUTTON_POSITIVE);
        answer(false);
        tap(DialogInterface.BUTTON_POSITIVE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        answer(false);
        tap(DialogInterface.BUTTON_POSITIVE);
        // Pops the activity that the last positive tap started for a result and prints its action
        // and data.
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        print("request", "opened " + settings.getAction() + " " + settings.getData());
        // Comes back from settings with result code 0 (RESULT_CANCELED) and no data;
        // GameActivity.onActivityResult hands this to the helper.
        shadowOf(game).receiveResult(settings, 0, null);
        print("request", "back from settings, results so far: " + game.results);
        // Runs the same denied flow again under a new custom param, this time ending with the
        // negative button.
        utils.GamecheckAndrequestPermissionWithType(game, "record", "r2");
        tap(DialogInterface.BUTTON_POSITIVE);
        answer(false);
        tap(DialogInterface.BUTTON_NEGATIVE);

        // Receives the outcomes of the multi-permission request and prints them under
        // "request-set".
        PermissionCheckUtils.CheckLoginPermissionCallback callback = new PermissionCheckUtils.CheckLoginPermissionCallback() {
            @Override
            public void onSuccess(String msg) {
                print("request-set", "onSuccess " + msg);
            }

            @Override
            public void onPermissionSetting(String msg, String permission) {
                print("request-set", "onPermissionSetting " + permission);
            }

            @Override
            public void onPermissionSettingExit(String msg, String permission) {
                print("request-set", "onPermissionSettingExit " + permission);
            }

            @Override
            public void onFailed(String msg) {
                print("request-set", "onFailed " + msg);
            }
        };
        // Permission types are passed as one comma-separated string.
        print("request-set", "gps,nfc returned " + utils.checkAndrequestPermissionWithType("tips", "warning", 7, "gps,nfc", callback));
        // Undoes any grant that answer(true) gave camera, so that storage is granted and camera is
        // not in the next request.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        print("request-set", "storage,camera returned " + utils.checkAndrequestPermissionWithType("tips", "warning", 7, "storage,camera", callback));
        tap(DialogInterface.BUTTON_POSITIVE);
        answer(true);
    }

    /**
     * Prints the message of the dialog that was tapped, so the output shows which dialog each
     * button answered.
     */
    private void tap(int button) {
        print("request", "dialog \"" + Player.tap(button) + "\" -> button " + button);
    }

    /**
     * Prints the permission names that the pending system request asked for and whether they were
     * granted or denied.
     */
    private void answer(boolean grant) {
        print("request", "system request " + String.join(",", Player.answer(game, grant)) + " -> " + (grant ? "granted" : "denied"));
    }

    /**
     * Runs the local push flow: init (twice), four adds, the service's delivery pass, the wake
     * broadcast, a tap on a notification, clearing, and the token calls. Store counts come from a
     * separate PDPushResolverHelper on the same database file.
     */
    private void push() throws Exception {
        // Empties the started-service queue, so the next getNextStartedService returns the service
        // that PDPushInit started.
        shadowOf(app).clearStartedServices();
        PushAccessImpl.PDPushInit(game, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        print("push-init", "started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName()
                + ", job alarms " + shadowOf(alarms).getScheduledAlarms().size()
                + ", wake receiver registered " + shadowOf(app).hasReceiverForIntent(new Intent("com.obvanix.wake.gray")));
        // A repeated init is checked with peek, which does not remove the entry, so it only
        // reports whether any service was started.
        shadowOf(app).clearStartedServices();
        PushAccessImpl.PDPushInit(game, 1);
        print("push-init", "second init started a service: " + (shadowOf(app).peekNextStartedService() != null));

        // Adds three items at one minute, one day ahead and one day behind now;
        // addLocalNotification drops seconds, so "Soon" lands less than a minute ahead.
        long now = System.currentTimeMillis();
        game.addLocalNotification("Soon", "due within a minute", now + 60_000);
        game.addLocalNotification("Tomorrow", "a day ahead", now + 24 * 3600_000L);
        game.addLocalNotification("Yesterday", "in the past", now - 24 * 3600_000L);
        // Uses a day/month/year date, not the yyyy-MM-dd form that GameActivity sends, and has no
        // Content. The count below shows how many of the four were accepted.
        Bundle bad = new Bundle();
        bad.putString("Title", "Bad");
        bad.putString("Date", "31/12/2099");
        bad.putString("Hour", "10");
        bad.putString("Min", "00");
        PushAccessImpl.PDPushAddLocalNotification(game, bad);
        PDPushResolverHelper store = new PDPushResolverHelper(app);
        // Bounds 0 and Long.MAX_VALUE are both inclusive, so every row with a non-negative time is
        // counted.
        print("push-add", "stored " + store.queryNeedPushNotify(0, Long.MAX_VALUE).size() + " of 4 added");

        // The service's timer posts what is due now and sets the wake alarm for the next one.
        Robolectric.buildService(PDPushService.class).create().startCommand(0, 1);
        // Polls for up to 50 × 100 ms = 5 s and stops as soon as any notification is posted.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            print("push-deliver", "notification " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        // Shows how many rows the delivery pass removed.
        print("push-deliver", "left in store " + store.queryNeedPushNotify(0, Long.MAX_VALUE).size());
        // A window length of 0 marks an exact alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            print("push-deliver", "alarm at " + new Date(alarm.getTriggerAtMs()) + (alarm.getWindowLengthMs() == 0 ? " exact" : ""));
        }
        // Clears the started-service queue first, then idles the main looper so the registered
        // receiver handles the wake broadcast before the next started service is read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.obvanix.wake.gray"));
        shadowOf(Looper.getMainLooper()).idle();
        print("push-deliver", "wake broadcast started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName());
        // Registers GameActivity as the launcher activity, so getLaunchIntentForPackage returns an
        // intent when PDPushReceiver handles the tap.
        ComponentName launcher = new ComponentName(app, GameActivity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Sends the first posted notification's content intent; get(0) throws if the delivery pass
        // posted none.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        print("push-deliver", "tap opened " + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());

        // Clears the stored notifications and counts the rows that are left.
        PushAccessImpl.PDPushClearLocalNotifications(game);
        print("push-clear", "after clear, stored " + store.queryNeedPushNotify(0, Long.MAX_VALUE).size());

        print("token", "push token " + PushAccessImpl.PDPushGetPushToken(game));
        PushAccessImpl.PDPushGameStarted(game, null);
        // Calls onTokenRefresh directly on a created service; the log lines under its tag are
        // printed next.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        logs("MyFirebaseIIDService", "");
    }

    /**
     * Sends the plugin each kind of event, some twice or with two values, to compare repeated
     * calls. It then advances the main looper clock by 30 minutes so delayed posts run, and waits
     * 3 s for work on other threads. Only "FA" lines containing "Logging event (FE)" and all
     * AppsFlyer lines are printed.
     */
    private void plugins(firebase plugin) throws Exception {
        plugin.gameStarted(game, null);
        plugin.pay(game, "order-1", null);
        plugin.onCallAnysis(0, null);
        plugin.onCallAnysis(0, null);
        plugin.doSetExtData(game, "{\"RoleLevel\":\"10\"}", "RoleLevelUp");
        plugin.doSetExtData(game, "{\"RoleLevel\":\"11\"}", "RoleLevelUp");
        plugin.onPrintAdGameEvent(game, "1001", "");
        plugin.onPrintAdGameEvent(game, "9999", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Thread.sleep(3000);
        logs("FA", "Logging event (FE)");
        logs("AppsFlyer_4.8.13", "");
    }

    /**
     * Prints every ShadowLog entry of the tag whose message contains the given text; an empty text
     * matches every entry.
     */
    private static void logs(String tag, String contains) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(contains)) {
                print("log", tag + ": " + item.msg);
            }
        }
    }

    /**
     * One line per outcome: the topic, a space, then the text.
     */
    private static void print(String topic, String line) {
        System.out.println(topic + " " + line);
    }
}
