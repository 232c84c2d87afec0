/*
 * The game side of the run. onCreate registers the activity as the platform's game callback and
 * initialises the permission helper, so both are in place before any permission request. Android
 * delivers permission and activity results to the activity, which forwards them to the same
 * PermissionCheckUtils singleton. Permission outcomes come back through callBackRequestPermission,
 * which prints them and keeps them in results. addLocalNotification turns a millisecond time into
 * the Date, Hour and Min strings that the push SDK reads.
 */
package com.obvanix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.third.push.impl.PushAccessImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The game's part: hands the SDK its callback, sets up the permission helper and forwards the
 * permission and activity results to it.
 */
public class GameActivity extends Activity implements OnGameHandleCallback {
    /**
     * Each permission outcome as "result permission customParams", in the order it arrived;
     * nothing clears it.
     */
    public final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is one static slot, so the most recently created activity receives all
        // later results.
        PlatformCallbackHandle.setGameCallback(this);
        PermissionCheckUtils.getInstance().initPermissionUtils(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, results of requests the helper started would never reach it.
        PermissionCheckUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes this activity so the helper can act on it, for example after returning from the
        // settings screen.
        PermissionCheckUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Asks the SDK for a local notification at a time given in local millis (to the minute).
     */
    public void addLocalNotification(String title, String content, long time) {
        // Formats in the default time zone, then splits on spaces. For example "2099-12-31 10 05"
        // becomes ["2099-12-31", "10", "05"]; hours run 00–23 and seconds and milliseconds are
        // dropped.
        String[] dateHourMin = new SimpleDateFormat("yyyy-MM-dd HH mm", Locale.US).format(new Date(time)).split(" ");
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Content", content);
        bundle.putString("Date", dateHourMin[0]);
        bundle.putString("Hour", dateHourMin[1]);
        bundle.putString("Min", dateHourMin[2]);
        // The keys Title, Content, Date, Hour and Min are the ones the push SDK reads from the
        // bundle.
        PushAccessImpl.PDPushAddLocalNotification(this, bundle);
    }

    @Override
    public void callBackRequestPermission(Result result, String permission, String customParams) {
        // For example "SUCCESS camera c1".
        String line = result + " " + permission + " " + customParams;
        System.out.println("game callback: " + line);
        results.add(line);
    }
}
