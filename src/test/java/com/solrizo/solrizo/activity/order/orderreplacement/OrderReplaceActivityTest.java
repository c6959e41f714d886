/*
 * Replaces a delivered order's item with another size through the replace-same flow, then checks
 * the confirmation and the shop's records. The order is placed through the shop as variant 1051
 * and marked delivered. The test selects the line, picks M in the size spinner and confirms.
 */
package com.solrizo.solrizo.activity.order.orderreplacement;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.common.ConfirmationActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class OrderReplaceActivityTest extends AppTest {

    @Test
    public void replacesWithAnotherSize() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051);
        OrderFlow.advance(number, "delivered");
        OrderReplaceActivity screen = OrderFlow.replaceSame(app, number);
        View item = screen.findViewById(R.id.rv_line_items).findViewById(R.id.rl_product_info_holder);
        // The size spinner is read only after the line has been selected and the app has idled
        // briefly.
        item.performClick();
        App.idleFor(100);
        Spinner sizes = screen.findViewById(R.id.spinner_size);
        assertEquals(Arrays.asList("S", "M", "L"), Arrays.asList(sizes.getItemAtPosition(0), sizes.getItemAtPosition(1), sizes.getItemAtPosition(2)));
        // Index 1 is M, so the request must name variant 1052.
        sizes.setSelection(1);
        App.idleFor(100);
        screen.findViewById(R.id.tv_confirm_action).performClick();
        assertTrue(App.texts(app.waitFor(ConfirmationActivity.class)).containsAll(Arrays.asList("Replacement requested",
                "We will pick up the item and ship the replacement to you.")));
        JsonObject line = OrderFlow.order(number).getAsJsonArray("requests").get(0).getAsJsonObject().getAsJsonArray("line_items").get(0).getAsJsonObject();
        assertEquals("1052", Json.str(line, "replacement_variant"));
        // The second variant of product 105, the size picked, ends with 7 in stock after the
        // request.
        assertEquals(7, Json.num(shop().product(105).getAsJsonArray("variants").get(1).getAsJsonObject(), "stock"));
    }
}
