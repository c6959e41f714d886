package com.syleza.sdk;

import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's JobScheduler keeps the jobs it is given but drops their work, so JobIntentService work never runs.
 * This shadow of the work item keeps the work enqueued for NotificationJobIntentService; {@link #run()} hands it to
 * the service's onHandleWork as the system would, oldest first. Tests that use it name it in @Config(shadows).
 */
@Implements(JobWorkItem.class)
public class SdkWork {
    private static final List<Intent> queue = new ArrayList<>();

    @RealObject
    private JobWorkItem item;

    @Implementation
    protected void __constructor__(Intent intent) {
        Shadow.invokeConstructor(JobWorkItem.class, item, ClassParameter.from(Intent.class, intent));
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NotificationJobIntentService.class.getName())) {
            synchronized (queue) {
                queue.add(intent);
            }
        }
    }

    /** Runs the work enqueued so far and the work it enqueues; returns the actions run. */
    public static List<String> run() {
        NotificationJobIntentService service = Robolectric.buildService(NotificationJobIntentService.class).create().get();
        List<String> actions = new ArrayList<>();
        for (Intent work; (work = next()) != null; ) {
            actions.add(work.getAction());
            service.onHandleWork(work);
        }
        return actions;
    }

    /** Forgets the work of an earlier test. */
    public static void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    private static Intent next() {
        synchronized (queue) {
            return queue.isEmpty() ? null : queue.remove(0);
        }
    }
}
