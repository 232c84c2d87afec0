/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves.
 * A small working replacement written from this SDK's calls: it schedules a job's service with
 * AlarmManager; Google Play's scheduler is not rebuilt.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the job's service at the end of its window, and again every window for a recurring
     * job.
     */
    void schedule(Job job) {
        Intent intent = new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag());
        PendingIntent operation = PendingIntent.getService(context, job.getTag().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Fires exactly at window end; the library may run anywhere within the window.
        long window = job.getTrigger().getWindowEnd() * 1000L;
        long first = System.currentTimeMillis() + window;
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (job.isRecurring()) {
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, first, window, operation);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, first, operation);
        }
    }
}
