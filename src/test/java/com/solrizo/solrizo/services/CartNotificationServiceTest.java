package com.solrizo.solrizo.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static testsupport.App.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartNotificationServiceTest extends AppTest {

    /** Leaving the cart with items schedules the reminder job half an hour on; when it runs it shows a notification that opens the cart. */
    @Test
    public void reminderHalfAnHourAfterLeavingTheCart() throws Exception {
        hasCart(1011, 2);
        App app = App.startAfterOnboarding();
        Touch.home(openCart(app));
        ShadowAlarmManager.ScheduledAlarm job = runsIn(30 * 60);
        runJob(job);
        App.idleUntil(() -> !notifications().getAllNotifications().isEmpty());

        Notification reminder = notifications().getNotification(0);
        assertEquals("You have products in Cart!", reminder.extras.getString(Notification.EXTRA_TITLE));
        reminder.contentIntent.send();
        int screens = app.screens.size();
        app.follow();
        assertEquals(screens + 1, app.screens.size());
        final CartActivity cart = (CartActivity) app.screen();
        assertEquals("notification", SharedPreferenceData.getCartNotificationTag());
        App.idleUntil(() -> cart.findViewById(R.id.nsv_cart).getVisibility() == View.VISIBLE);
    }

    /** The reminder's big picture is the picture of the product left in the cart (the server's are 120 x 160), not the logo. */
    @Test
    public void reminderShowsTheProductPicture() throws Exception {
        hasCart(1011, 2);
        Touch.home(openCart(App.startAfterOnboarding()));
        // Half an hour on, the job often runs in a process started anew, which does not have the cart's picture in memory.
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(SharedPreferenceData.getNotificationImage());
        runJob(runsIn(30 * 60));
        App.idleUntil(() -> !notifications().getAllNotifications().isEmpty());

        Bitmap picture = notifications().getNotification(0).extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(120, picture.getWidth());
        assertEquals(160, picture.getHeight());
    }

    /** The job shows nothing once the cart is empty (an order placed meanwhile clears the count). */
    @Test
    public void noReminderForAnEmptyCart() throws Exception {
        hasCart(1011, 2);
        Touch.home(openCart(App.startAfterOnboarding()));
        ShadowAlarmManager.ScheduledAlarm job = runsIn(30 * 60);
        SharedPreferenceData.setCartCount(0);
        runJob(job);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    static ShadowAlarmManager.ScheduledAlarm runsIn(long seconds) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm job = shadowOf(alarms).peekNextScheduledAlarm();
        long in = job.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue("runs in " + in + " ms", in <= seconds * 1000 && in > seconds * 1000 - 60_000);
        return job;
    }

    /** The alarm goes off and starts the job's service, as the system would. */
    static void runJob(ShadowAlarmManager.ScheduledAlarm job) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(job);
        Robolectric.buildService(CartNotificationService.class, started(CartNotificationService.class)).create().startCommand(0, 1);
        App.idleFor(100);
    }

    static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
