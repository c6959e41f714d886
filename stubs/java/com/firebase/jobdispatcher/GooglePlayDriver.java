// Stand-in for the Firebase JobDispatcher library (not served by any registry here): schedules
// each job as an AlarmManager alarm in its window that starts the job's service with
// JobService.ACTION_EXECUTE and the tag (as the data "job:<tag>"). The service of each pending tag
// is kept in shared preferences, so cancel(tag) finds its alarm again in a later process.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        pendingJobs(context).edit().putString(job.getTag(), job.getService()).apply();
        PendingIntent operation = operation(job.getService(), job.getTag(), PendingIntent.FLAG_UPDATE_CURRENT);
        Trigger trigger = job.getTrigger();
        long start = SystemClock.elapsedRealtime() + trigger.windowStart * 1000L;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 19) {
            alarms.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, start,
                    (trigger.windowEnd - trigger.windowStart) * 1000L, operation);
        } else {
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, operation);
        }
    }

    void cancel(String tag) {
        String service = pendingJobs(context).getString(tag, null);
        if (service == null) {
            return;
        }
        PendingIntent operation = operation(service, tag, PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
            operation.cancel();
        }
        forget(context, tag);
    }

    /** Called when the job starts: its tag is no longer pending. */
    static void forget(Context context, String tag) {
        pendingJobs(context).edit().remove(tag).apply();
    }

    private PendingIntent operation(String service, String tag, int flags) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE, Uri.fromParts("job", tag, null))
                .setClassName(context, service);
        return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static SharedPreferences pendingJobs(Context context) {
        return context.getSharedPreferences("com.firebase.jobdispatcher.pending", Context.MODE_PRIVATE);
    }
}
