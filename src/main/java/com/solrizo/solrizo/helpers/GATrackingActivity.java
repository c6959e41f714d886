/*
 * Sends Google Analytics screen views and events through the shared tracker from MyApplication,
 * and schedules a one-off cart notification job with FirebaseJobDispatcher. The job's tag and
 * image are saved in SharedPreferenceData, so each new scheduling call cancels the job stored by
 * the previous one.
 */
package com.solrizo.solrizo.helpers;

import android.content.Context;
import android.util.Log;

import com.facebook.common.time.SystemClock;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.services.CartNotificationService;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class GATrackingActivity {

    /**
     * Later hits from this tracker keep this screen name, because setScreenName stores it on the
     * tracker before the screen view is sent.
     */
    public static void addScreenNameOnGA(String screenName) {
        // Track the screen
        Tracker tracker = MyApplication.getGoogleAnalyticsTracker();
        tracker.setScreenName(screenName);
        // Send the screen name to GA
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendCartNotification(Context context, String image){
        Log.v("imageUrl",image);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The current clock reading serves as the job tag, so each call has its own tag. It is
        // saved below so the next call can cancel this job.
        String uniqueTag = String.valueOf(SystemClock.get().now());
        if(SharedPreferenceData.getCartNotificationTag() != null){
            dispatcher.cancel(SharedPreferenceData.getCartNotificationTag());
        }
        SharedPreferenceData.setCartNotificationTag(uniqueTag);
        SharedPreferenceData.setNotificationImage(image);
        // The window opens 30*60 = 1800 seconds after scheduling and closes at 1805, so the
        // service runs about half an hour later. mustSchedule throws if scheduling fails, after
        // the new tag and image are already stored.
        Job job = dispatcher.newJobBuilder()
                .setService(CartNotificationService.class)
                .setTag(uniqueTag)
                .setTrigger(Trigger.executionWindow(30*60, 30*60+5))
                .build();
        dispatcher.mustSchedule(job);
    }

    public static void sendEventOnGA(String category, String action, String label, String value) {

        try {

            if (!"https://www.shop.example/".equals("https://www.shop.example/")) {
                // Skip events unless the base URL matches
                return;
            }

            Tracker mTracker = MyApplication.getGoogleAnalyticsTracker();

            // Build and send an Event.
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            try {
                // Example: "25" sends value 25, while "abc" or null throws NumberFormatException
                // and the event is sent without a value.
                eventBuilder.setValue(Long.parseLong(value));
            } catch (NumberFormatException e) {
                // Non-numeric value: send the event without a value.
            }
            mTracker.send(eventBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same hit as the four-argument overload but never sets a value.
     */
    public static void sendEventOnGA(String category, String action, String label) {

        try {

            if (!"https://www.shop.example/".equals("https://www.shop.example/")) {
                // Skip events unless the base URL matches
                return;
            }

            Tracker mTracker = MyApplication.getGoogleAnalyticsTracker();

            // Build and send an Event.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
