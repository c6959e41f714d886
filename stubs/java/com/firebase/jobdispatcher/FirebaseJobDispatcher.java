// Stand-in for the Firebase JobDispatcher library (not served by any registry here), doing the
// real work through the platform AlarmManager (see GooglePlayDriver): schedules a job to start its
// JobService when its window comes, and cancels it by tag.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** A job with the tag of a pending one replaces it. */
    public void mustSchedule(Job job) {
        driver.schedule(job);
    }

    public void cancel(String tag) {
        driver.cancel(tag);
    }
}
