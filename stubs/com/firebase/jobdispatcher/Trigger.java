/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves.
 * A small working replacement written from this SDK's calls: it schedules a job's service with
 * AlarmManager; Google Play's scheduler is not rebuilt.
 */
package com.firebase.jobdispatcher;

/**
 * When a job runs: here at the end of its window, windowEnd seconds after it is scheduled.
 */
public class Trigger {
    private final int windowEnd;

    private Trigger(int windowEnd) {
        this.windowEnd = windowEnd;
    }

    /**
     * windowStart is ignored in this stub, unlike JobDispatcher, which keeps both window bounds.
     */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowEnd);
    }

    public int getWindowEnd() {
        return windowEnd;
    }
}
