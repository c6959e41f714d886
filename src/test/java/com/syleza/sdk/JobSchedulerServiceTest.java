package com.syleza.sdk;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Json;
import testsupport.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The push booster, turned on by the host app's call QG.enablePushBooster: a job that fetches the SDK's drip pushes. */
public class JobSchedulerServiceTest extends SdkTest {

    /** The job runs every "interval" hours of the settings the start-up fetch got; each run shows the new drip pushes. */
    @Test
    public void boosterJobShowsNewDripPushes() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        qg().enablePushBooster();
        assertNull(jobs.getPendingJob(73635609));

        SdkWork.run();
        assertEquals("Back in stock", shown().extras.getString(Notification.EXTRA_TITLE));
        qg().enablePushBooster();
        JobInfo job = jobs.getPendingJob(73635609);
        assertEquals(6 * 3600 * 1000L, job.getIntervalMillis());
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());

        shop().data.getAsJsonObject("sdk").getAsJsonArray("notifications").add(Json.parse("{version: 1714090000, item: {source: 'QG', "
                + "notificationId: 8002, title: 'Price drop', message: 'Black Wrap Dress is now 1499'}}"));
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        SdkWork.run();
        assertEquals("Price drop", shown().extras.getString(Notification.EXTRA_TITLE));
    }
}
