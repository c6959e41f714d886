// Stand-in for the Firebase JobDispatcher library (not served by any registry here): the Service
// a job runs in. The alarm GooglePlayDriver set starts it with ACTION_EXECUTE and the job's tag;
// it runs onStartJob on the main thread and stops when that says no work is left, or, when work
// went on, once the job calls jobFinished (a reschedule asked for there is not done). Nothing here
// stops a running job, so onStopJob is never called by this stand-in.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    /** Returns true while work goes on after it returns. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** The job's work that went on after onStartJob is done: the service stops. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            String tag = intent.getData().getSchemeSpecificPart();
            GooglePlayDriver.forget(this, tag);
            if (!onStartJob(new JobParameters())) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
