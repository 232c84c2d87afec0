/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry here serves.
 * A small working replacement written from this SDK's calls: it schedules a job's service with
 * AlarmManager; Google Play's scheduler is not rebuilt.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Schedules the job, replacing one with the same tag; throws when it cannot.
     */
    public void mustSchedule(Job job) {
        if (job.getService() == null || job.getTag() == null) {
            // Unlike the library, this throws IllegalArgumentException, never
            // ScheduleFailedException.
            throw new IllegalArgumentException("a job needs a service and a tag");
        }
        driver.schedule(job);
    }
}
