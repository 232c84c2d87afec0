/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves.
 * A small working replacement written from this SDK's calls: it schedules a job's service with
 * AlarmManager; Google Play's scheduler is not rebuilt.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {
    /**
     * UNTIL_NEXT_BOOT is absent.
     */
    public static final int FOREVER = 2;
}
