/*
 * Passes each scheduled job run to NotificationJobIntentService by enqueueing an intent with
 * action "fdfqs"; an enqueue failure is only logged.
 */
package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            Intent i = new Intent(this, NotificationJobIntentService.class);
            i.setAction("fdfqs");
            NotificationJobIntentService.enqueueWork(JobSchedulerService.this, i);
            jobFinished(jobParameters, false);
        } catch (Exception e) {
            SdkUtility.logFormatted(LogLevel.DEBUG, "JobSchedulerService",
                    "Exception in starting intent for fetching inapp and notificaiton : %s", e);
        }
        // False tells the scheduler no work is still running for this job, matching the
        // jobFinished call, which asks for no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
