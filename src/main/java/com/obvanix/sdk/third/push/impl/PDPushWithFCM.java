/*
 * Schedules locally stored notifications. init starts PDPushService, schedules a recurring
 * dispatcher job and registers PDPushReceiver for the wake and notice actions. doAddLocalPush
 * turns date, hour and minute strings into an epoch-millisecond time and stores future items
 * through PDPushResolverHelper, where PDPushService later finds and posts them.
 * cancelAllAlarmTimer deletes every stored item.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.service.Contents;
import com.obvanix.sdk.third.push.service.PDPushJobSchedulerService;
import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushWithFCM {


    public static void init(Context ctx) {
        PushLog.d("PDPushWithFCM Loacalpush init->start");

        Intent sintent = new Intent(ctx, PDPushService.class);
        ctx.startService(sintent);
        // Runs on every init call, so the job is scheduled again each time the SDK is initialized.
        doPushJob(ctx);

        registerReceiver(ctx);
        PushLog.d("PDPushWithFCM Loacalpush init->end");
    }

    private static void registerReceiver(Context ctx) {
        BroadcastReceiver br = new PDPushReceiver();
        IntentFilter filter = new IntentFilter("com.obvanix.wake.gray");
        filter.addAction("com.obvanix.notice.action");
        // Registered on the application context so the receiver stays registered after the calling
        // activity ends. The first action matches the wake alarm set in PDPushService.handleAwake,
        // and the second matches the notification tap intent built in Contents.addNotify.
        ctx.getApplicationContext().registerReceiver(br, filter);
    }


    public static void doAddLocalPush(Activity act, String Title, String Content, String Date, String Hour, String Min) {
        PushLog.d(String.format("fcm doAddLocalPush titile[%s],Content[%s],Data[%s],Hour[%s],Min[%s]", Title, Content, Date, Hour, Min));

        long pushTime = PushHelper.StringTimeToLocalTime(Date, Hour, Min);
        long localtime = System.currentTimeMillis();
        // A result of 0 is treated as a failed conversion, and nothing is stored.
        if (pushTime == 0) {
            PushLog.e("推送添加时间转换失败");
            return;
        }

        // Only strictly future times are stored; a time equal to now is dropped as expired.
        if (localtime < pushTime) {
            PushLog.d("doAddLocalPush 开始添加推送");
            PDPushDAO item = new PDPushDAO();
            item.setTitle(Title);
            item.setContent(Content);
            item.setTime(pushTime);

            PDPushResolverHelper contentResolver = new PDPushResolverHelper(act.getApplicationContext());
            contentResolver.addNotifyItem(item);

            // The dispatcher job is rescheduled here only on API 21 and above; older devices rely
            // on the job scheduled during init.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                doPushJob(act);
            }


        } else {
            PushLog.d("添加的推送时间已过期local[" + localtime + "] push_time[" + pushTime + "]");
        }

    }

    private static void doPushJob(Context act) {


        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(act));
        Job myJob = dispatcher.newJobBuilder()
                .setService(PDPushJobSchedulerService.class)
                .setTag(Contents.PD_PUSH_JOB_TAG)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(Contents.NEED_PUSH_TIME / 2000, Contents.NEED_PUSH_TIME / 1000))
                .build();
        // mustSchedule throws instead of returning a failure code when the job cannot be
        // scheduled.
        dispatcher.mustSchedule(myJob);
    }

    public static void cancelAllAlarmTimer(Context act) {
        PushLog.d("cancelAllAlarmTimer -> start");
        PDPushResolverHelper contentResolver = new PDPushResolverHelper(act.getApplicationContext());
        // Only the stored items are removed; this method makes no AlarmManager call, so an already
        // armed wake alarm still fires.
        contentResolver.deleteAllNotifys();
        PushLog.d("cancelAllAlarmTimer -> finish");
    }


}
