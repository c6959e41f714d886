/*
 * Feeds a push message through SdkTest.receive, runs the SDK work it queued with SdkWork.run, and
 * reads the notifications posted to the notification manager's shadow. The first test then
 * delivers the notification's tap to the SDK's NotificationJobIntentService, runs the click work,
 * and follows the started link through NotificationHandlingActivity to the product page. The
 * second test sends messages the SDK must ignore and checks that no work is queued and nothing is
 * shown. SdkWork is installed as a shadow and cleared before each test, so run() reports only that
 * test's work.
 */
package com.solrizo.solrizo.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solrizo.solrizo.NotificationHandlingActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.syleza.sdk.NotificationJobIntentService;
import com.syleza.sdk.SdkTest;
import com.syleza.sdk.SdkWork;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed by the push service to the SDK, which shows them with their picture; a tap opens their link. */
@Config(shadows = SdkWork.class)
public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * The Robolectric application; its notification manager and started-activity queue are where
     * the results are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetStartWork() {
        // Drops work recorded by earlier tests, so run() lists only what this test queued.
        SdkWork.clear();
    }

    /**
     * A message marked with source QG goes to the SDK; the test follows its deepLink and checks
     * the picture fetched from bigImageUrl.
     */
    private static final String PUSH = "{\"source\":\"QG\",\"notificationId\":77,\"title\":\"Summer sale\",\"message\":\"Rings at 30% off\","
            + "\"deepLink\":\"shopapp://pdp/oxford-blue-shirt\",\"bigImageUrl\":\"https://www.shop.example/images/product/102.png\"}";

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushIsShownAndItsTapOpensTheLink() {
        SdkTest.receive("1234567890", PUSH);
        // Nothing is shown until the queued work runs; the one job, named QG, is the message's
        // display.
        assertEquals(Collections.singletonList("QG"), SdkWork.run());
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Summer sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rings at 30% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A 120-pixel-wide big picture shows that the bigImageUrl image was downloaded and
        // attached.
        assertEquals(120, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // The tap starts the SDK's service, which queues it, records the click and opens the link.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Delivers the tap's saved intent to the SDK service as the system would on a tap.
        Robolectric.buildService(NotificationJobIntentService.class, tap).create().startCommand(0, 1);
        assertEquals(Collections.singletonList("qg_click"), SdkWork.run());
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("shopapp://pdp/oxford-blue-shirt", link.getDataString());
        // Resolving within the app's own package checks that the manifest routes this link's
        // scheme to NotificationHandlingActivity.
        assertEquals(NotificationHandlingActivity.class.getName(),
                app.getPackageManager().resolveActivity(link.setPackage(app.getPackageName()), 0).activityInfo.name);
        // setup() runs the activity through create, start and resume, so it reads the link and
        // starts the next screen.
        Robolectric.buildActivity(NotificationHandlingActivity.class, link).setup();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), screen.getComponent().getClassName());
        // The slug is the link's path after pdp.
        assertEquals("oxford-blue-shirt", screen.getStringExtra("extra_slug"));
    }

    /** Only the SDK's messages, and only from a sender, go to the SDK. */
    @Test
    public void otherMessagesAreLeftAlone() {
        // The three inputs are a message whose source is not QG, a body that is not JSON, and a
        // null sender.
        SdkTest.receive("1234567890", "{\"source\":\"other\",\"title\":\"Hi\"}");
        SdkTest.receive("1234567890", "not json");
        SdkTest.receive(null, PUSH);
        assertTrue(SdkWork.run().isEmpty());
        assertEquals(0, shown().size());
    }
}
