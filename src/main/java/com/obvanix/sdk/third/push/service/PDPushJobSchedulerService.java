/*
 * Each run of the recurring push job logs the job's tag and starts PDPushService, which does the
 * store check; returning false reports that the job keeps no work running.
 */
package com.obvanix.sdk.third.push.service;

import android.content.Intent;

import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobService;
import com.obvanix.sdk.third.push.utils.PushLog;

/**
 * The recurring push job: has PDPushService check the store.
 */
public class PDPushJobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(Job job) {
        PushLog.d("PDPushJobSchedulerService onStartJob[" + job.getTag() + "]");
        startService(new Intent(this, PDPushService.class));
        return false;
    }
}
