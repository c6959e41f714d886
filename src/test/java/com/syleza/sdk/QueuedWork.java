package com.syleza.sdk;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the job scheduler for the SDK's NotificationJobIntentService: Robolectric's JobScheduler keeps the job
 * enqueued by JobIntentService.enqueueWork but not its work, and runs neither. Tests name the shadow in
 * {@code @Config(shadows = QueuedWork.Scheduler.class)} and hand the queued work to the service with run().
 */
public final class QueuedWork {
    private static final List<Intent> queued = new ArrayList<>();

    private QueuedWork() {
    }

    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Scheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (queued) {
                queued.add(work.getIntent());
            }
            return super.enqueue(job, work);
        }
    }

    /**
     * Forgets the work queued so far (the SDK queues its own at start), and JobIntentService's cached
     * enqueuers, which hold the job scheduler of an earlier test's application.
     */
    public static void clear() throws ReflectiveOperationException {
        synchronized (queued) {
            queued.clear();
        }
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Runs the queued work with the given action, in order, as the service would; returns how much ran. */
    public static int run(String action) {
        List<Intent> work = new ArrayList<>();
        synchronized (queued) {
            for (Intent intent : new ArrayList<>(queued)) {
                if (action.equals(intent.getAction())) {
                    work.add(intent);
                    queued.remove(intent);
                }
            }
        }
        NotificationJobIntentService service = Robolectric.buildService(NotificationJobIntentService.class).create().get();
        for (Intent intent : work) service.onHandleWork(intent);
        return work.size();
    }
}
