/*
 * Handles two broadcast actions. The wake action restarts PDPushService. The notice action opens
 * the app's launcher activity in a new task, or logs an error when the package has none. Any other
 * action is only logged.
 */
package com.obvanix.sdk.third.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.utils.PushLog;

/**
 * The wake alarm starts PDPushService; a tap on a notification opens the app.
 */
public class PDPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushLog.d("PDPushReceiver onReceive action[" + action + "]");
        // The constant is on the left, so a broadcast with a null action falls through both
        // branches.
        if ("com.obvanix.wake.gray".equals(action)) {
            context.startService(new Intent(context, PDPushService.class));
        } else if ("com.obvanix.notice.action".equals(action)) {
            // Returns null when the package declares no MAIN/LAUNCHER activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                PushLog.e("no launch activity");
            } else {
                // Needed because the activity is started from a receiver's context, not from an
                // Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
