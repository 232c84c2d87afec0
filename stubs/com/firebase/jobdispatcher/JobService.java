/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves.
 * A small working replacement written from this SDK's calls: it schedules a job's service with
 * AlarmManager; Google Play's scheduler is not rebuilt.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A job's service: each start runs onStartJob with the scheduled job's tag.
 */
public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    /**
     * The library types this parameter as JobParameters, not Job.
     */
    public abstract boolean onStartJob(Job job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        onStartJob(new Job.Builder().setService(getClass()).setTag(tag).build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
