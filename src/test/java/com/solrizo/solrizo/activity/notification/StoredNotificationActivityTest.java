/*
 * Checks the inbox that lists pushes stored through the SDK. pushes() has the SDK receive
 * title/link pairs and then runs SdkWork. openInbox reaches the inbox from the home drawer, and
 * tap() reports which activity a notification starts. SdkWork is installed as a Robolectric shadow
 * and cleared before each test. One test checks order and a single tap; the other goes through
 * seven kinds of link.
 */
package com.solrizo.solrizo.activity.notification;

import android.app.Application;
import android.content.Intent;

import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.syleza.sdk.SdkWork;
import com.syleza.sdk.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox of the pushes the SDK stored, each opening the screen its link names. */
@Config(shadows = SdkWork.class)
public class StoredNotificationActivityTest extends AppTest {

    /**
     * The Robolectric application, whose shadow records started activities; tap() uses this field,
     * not the tests' local App variable of the same name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetStartWork() {
        SdkWork.clear();
    }

    /** Pushes arriving (title, link pairs), shown by the SDK. */
    private static void pushes(String... titlesAndLinks) {
        // Each step takes a title and the link after it; the id is 100 + i, so three pushes get
        // 100, 102 and 104.
        for (int i = 0; i < titlesAndLinks.length; i += 2) {
            String push = String.format("{\"source\":\"QG\",\"notificationId\":%d,\"title\":\"%s\",\"message\":\"Tap to see\",\"deepLink\":\"%s\"}",
                    100 + i, titlesAndLinks[i], titlesAndLinks[i + 1]);
            SdkTest.receive("1234567890", push);
        }
        // SdkWork runs once, after all the pushes have been received.
        SdkWork.run();
    }

    private static StoredNotificationActivity openInbox(App app) {
        Touch.drawer(app.waitFor(HomePageActivity.class), "Notifications");
        return app.waitFor(StoredNotificationActivity.class);
    }

    /** Taps a notification; the screen it starts, or null. */
    private Intent tap(StoredNotificationActivity inbox, String title) {
        Touch.tap(inbox, title);
        // 100 ms of idling lets the tap's start reach the shadow before it is read.
        App.idleFor(100);
        // getNextStartedActivity takes the oldest start not yet taken and gives null when there is
        // none, which is how a link with no screen is detected.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushesAreListedNewestFirstAndOpenTheirScreen() {
        App app = App.startAfterOnboarding();
        pushes("Rings are back", "https://www.shop.example/products/oxford-blue-shirt",
                "Visit us", "https://www.shop.example/store_locator");
        StoredNotificationActivity inbox = openInbox(app);
        List<String> texts = App.texts(inbox);
        // "Visit us" was pushed second, so newest first puts it above "Rings are back"; the >= 0
        // check stops a missing title passing with index -1.
        assertTrue(texts.toString(), texts.indexOf("Visit us") >= 0 && texts.indexOf("Visit us") < texts.indexOf("Rings are back"));
        assertTrue(texts.toString(), texts.contains("Tap to see"));
        Touch.tap(inbox, "Visit us");
        app.waitFor(StoreLocatorActivity.class);
    }

    @Test
    public void eachLinkOpensItsScreen() {
        App app = App.startAfterOnboarding();
        pushes("Rings", "https://www.shop.example/productlisting/women/rings?utm_source=push",
                "Your order", "https://www.shop.example/ordertrack?order_number=R1001",
                "Shirt", "https://www.shop.example/products/oxford-blue-shirt?utm_source=push",
                "Bag", "https://www.shop.example/orders/R1001",
                "Stores", "https://www.shop.example/store_locator",
                "Sale", "https://www.shop.example/sale?utm_source=push-sale",
                "Home", "https://www.shop.example/");
        StoredNotificationActivity inbox = openInbox(app);
        Intent next = tap(inbox, "Rings");
        assertEquals(ProductListingActivity.class.getName(), next.getComponent().getClassName());
        // The listing keeps the path together with its query, utm source included.
        assertEquals("/women/rings?utm_source=push", next.getStringExtra("extra_link_url"));
        next = tap(inbox, "Your order");
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The order number is taken from the order_number query parameter.
        assertEquals("R1001", next.getStringExtra("extra_order_number"));
        next = tap(inbox, "Shirt");
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The slug is the last path segment, with the query dropped.
        assertEquals("oxford-blue-shirt", next.getStringExtra("extra_slug"));
        // A link under orders/ opens the cart rather than the order details.
        assertEquals(CartActivity.class.getName(), tap(inbox, "Bag").getComponent().getClassName());
        assertEquals(StoreLocatorActivity.class.getName(), tap(inbox, "Stores").getComponent().getClassName());
        // A campaign link without a screen only keeps its source.
        assertNull(tap(inbox, "Sale"));
        // The sale link's utm_source value is stored even though no screen starts.
        assertEquals("push-sale", SharedPreferenceData.getUtmSource());
        next = tap(inbox, "Home");
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The root link starts home and also finishes the inbox.
        assertTrue(inbox.isFinishing());
    }
}
