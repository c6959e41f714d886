/*
 * Checks that app actions reach each analytics channel: the shop's event endpoint, Firebase,
 * Google Analytics, Answers, and the SDK's upload. One test walks from start through a home tile
 * tap to a drawer screen, checking each channel after the step that should log to it. The other
 * opens a product page and inspects the SDK's product-view upload. shopGot and gaGot scan
 * everything received so far, so order among events does not matter.
 */
package com.solrizo.solrizo.helpers.events;

import android.os.Bundle;
import android.util.Pair;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.offers.ScratchActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.product.ProductPage;
import com.syleza.sdk.SdkTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app logs reaches the analytics stand-ins, the shop's event endpoint and the SDK's. */
public class EventsHelperTest extends AppTest {

    /**
     * A match needs all three of page, title and value on the same event.
     */
    private static boolean shopGot(String page, String title, String value) {
        for (JsonObject e : shop().events)
            if (page.equals(Json.str(e, "event_page")) && title.equals(Json.str(e, "event_title")) && value.equals(Json.str(e, "event_value"))) return true;
        return false;
    }

    /**
     * Any hit whose given field equals the value counts, whatever else it carries.
     */
    private static boolean gaGot(String key, String value) {
        for (Map<String, String> hit : MyApplication.getGoogleAnalyticsTracker().getSentHits()) if (value.equals(hit.get(key))) return true;
        return false;
    }

    @Test
    public void startTilesAndScreensAreLogged() throws Exception {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        // The start, with the app instance's id.
        waitFor(() -> shopGot("SPLASH", "ENTRY POINT", "DIRECT OPEN"));
        // The start event must also carry a non-null app instance id.
        assertTrue(shop().events.stream().anyMatch(e -> "SPLASH".equals(Json.str(e, "event_page")) && Json.str(e, "app_instance_id") != null));

        // A home tile: Firebase, Google Analytics and Answers each get it.
        App.idleUntil(() -> App.texts(home).contains("New in for him"));
        Touch.tap(home, "Scratch and win");
        app.waitFor(ScratchActivity.class);
        boolean firebase = false;
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents())
            firebase |= "HomePage".equals(e.first) && "Scratch and win".equals(e.second.getString("title"));
        assertTrue(firebase);
        // The label packs item, landing page and link into one string with embedded newlines, so
        // it is compared in full.
        assertTrue(gaGot("label", "Item: Scratch and win,\n Data: Landing page: scratch,\nLink url: /scratch"));
        boolean answers = false;
        for (AnswersEvent<?> e : Answers.getInstance().getLoggedEvents())
            answers |= "HOME PAGE".equals(e.getName()) && "Scratch and win".equals(e.getAttributes().get("ITEM TITLE"));
        assertTrue(answers);

        // A screen view (Google Analytics); the SDK's launch event, sent with its next data point.
        Touch.leave(app);
        Touch.drawer(home, "Flagship stores");
        app.waitFor(StoreLocatorActivity.class);
        assertTrue(gaGot("screenName", "Store Locator Screen"));
        // SdkTest.upload is asked for the upload carrying app_launched.
        SdkTest.upload("app_launched");
    }

    /** A product seen on its page reaches the SDK with its picture's https address as the shop gave it. */
    @Test
    public void productViewKeepsItsImageUrl() throws Exception {
        ProductPage.fromHome(App.startAfterOnboarding(), 2, 1);
        JsonObject viewed = SdkTest.upload("android_app_product_viewed").getAsJsonObject("parameters");
        // The expected address is built from the product id the upload reports, so the check holds
        // whichever product sits at that home position.
        assertEquals("https://www.shop.example/images/product/" + viewed.get("product_id").getAsLong() + ".png",
                Json.str(viewed, "product_image_url"));
    }
}
