/*
 * Holds the timing constant and job tag shared by the push classes, plus addNotify. addNotify
 * posts one stored item as a system notification and then deletes it from storage. On API 26 and
 * above it first creates the high-importance channel "obvanix", which the builder requires.
 */
package com.obvanix.sdk.third.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

public class Contents {
    //需要推送的时间前后60s
    public static final int NEED_PUSH_TIME = 60 * 1000;

    /**
     * Tag given to the recurring dispatcher job in PDPushWithFCM.doPushJob.
     */
    public final static String PD_PUSH_JOB_TAG = "pd_push_tag";


    public static void addNotify(Context ctx, PDPushDAO item, PDPushResolverHelper pdPushResolverHelper) {
        Intent intent = new Intent(ctx, PDPushReceiver.class);
        intent.setAction("com.obvanix.notice.action");
        // Reuses the wake alarm's request code, but the action differs, so the system keeps this
        // as a separate PendingIntent. Every notification shares it, and a tap broadcasts the
        // notice action to PDPushReceiver.
        PendingIntent pIntent = PendingIntent.getBroadcast(ctx, PDPushService.WAKE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String content = item.getContent();
        String title = item.getTitle();


        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id of the channel.
            String id = "obvanix";
            // The user-visible name of the channel.
            CharSequence name = "fcm_push";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists only updates it, so repeating this for
            // every notification is harmless.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);


            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            builder = new Notification.Builder(ctx, id);
            builder
                    .setSmallIcon(PushHelper.getApplicationIconId(ctx))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true);

        } else {
            builder = new Notification.Builder(ctx);
            builder
                    .setSmallIcon(PushHelper.getApplicationIconId(ctx))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true);
        }

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        try {
            // build() is only called on API 16 and above; any exception from notify is caught and
            // logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            }
            // The stored item's id is the notification id, so distinct items show separately,
            // while an equal id replaces the earlier notification.
            manager.notify(item.getId(), notification);
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e("notify error");
        }
        // Runs whether or not notify succeeded, so a failed item is not retried by later polls.
        pdPushResolverHelper.deleteSelectNotify(item);

    }
}
