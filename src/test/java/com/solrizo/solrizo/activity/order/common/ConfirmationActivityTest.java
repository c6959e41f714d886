/*
 * Requests an alternate replacement for an order placed through the shop and marked delivered,
 * then checks the confirmation screen, the request title stored on the shop, and that continuing
 * shopping returns home. The missing courier sentence shows that this confirmation, unlike a
 * return's, promises no pickup.
 */
package com.solrizo.solrizo.activity.order.common;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class ConfirmationActivityTest extends AppTest {

    @Test
    public void confirmsAnAlternateReplacementAndGoesHome() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1011);
        OrderFlow.advance(number, "delivered");
        OrderFlow.replace(app, number, R.id.tv_alternate_replace);
        ConfirmationActivity done = app.waitFor(ConfirmationActivity.class);
        List<String> shown = App.texts(done);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Replacement", "Alternate replacement requested",
                "We will get in touch with you about the alternate product shortly.")));
        assertFalse(shown.contains("Our courier partner will pick up the item in 3 to 5 working days."));
        assertEquals("Alternate product requested", Json.str(OrderFlow.order(number).getAsJsonArray("requests").get(0).getAsJsonObject(), "title"));

        // Continue shopping finishes the confirmation straight away, which is asserted before
        // waiting for the home page.
        done.findViewById(R.id.tv_continue_shopping_action).performClick();
        assertTrue(done.isFinishing());
        app.waitFor(HomePageActivity.class);
    }
}
