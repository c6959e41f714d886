/*
 * Takes a delivered order into the replace-same screen, opens the pickup address form there and
 * fills the address starting from its pincode, then checks both the replace screen and what the
 * shop records. The order is placed straight through the shop with variant 1051 and moved to
 * delivered, so the replacement flow is open before the app is touched. Typing the pincode fills
 * city, state and locality. After confirming, the replace screen shows the joined address and a
 * self-ship notice, and the request stored on the shop carries that address with self_ship set.
 */
package com.solrizo.solrizo.activity.order.common;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.orderreplacement.OrderReplaceActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A 2400dp-high screen gives long pages room, so RecyclerView lays out rows that a shorter screen
 * would leave uncreated and text lookups can reach them.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class ChangeAddressActivityTest extends AppTest {

    @Test
    public void aNewPickupAddressFoundByItsPincodeMeansSelfShipping() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051);
        OrderFlow.advance(number, "delivered");
        OrderReplaceActivity replace = OrderFlow.replaceSame(app, number);
        replace.findViewById(R.id.rl_add_or_change_pickup_address_holder).performClick();

        ChangeAddressActivity form = app.waitFor(ChangeAddressActivity.class);
        Touch.type(form, R.id.et_pin_code, "600001");
        // A non-empty city field marks the pincode lookup as finished; state and locality are read
        // only after that.
        App.idleUntil(() -> ((EditText) form.findViewById(R.id.et_city)).getText().length() > 0);
        assertEquals("Tamil Nadu", ((EditText) form.findViewById(R.id.et_state)).getText().toString());
        assertEquals("George Town", ((Spinner) form.findViewById(R.id.locality_spinner)).getSelectedItem());
        Touch.type(form, R.id.et_full_name, "Asha Rao");
        Touch.type(form, R.id.et_phone, "9876543210");
        Touch.type(form, R.id.et_address, "3 Beach Road");
        // Confirming must close the form before the test goes back to the replace screen.
        form.findViewById(R.id.tv_confirm_action).performClick();
        App.idleUntil(form::isFinishing);
        OrderFlow.back(app);
        List<String> shown = App.texts(replace);
        // The expected text is the address line, locality, city, state and country, then the
        // pincode after a dash, combining what was typed with what the pincode filled.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("3 Beach Road, George Town, Chennai, Tamil Nadu, India - 600001",
                "Reverse pickup is not available at your address. Please ship the item to us yourself.")));

        // The line item is selected before confirming; the confirmation then tells the user to
        // ship the item themselves.
        replace.findViewById(R.id.rv_line_items).findViewById(R.id.rl_product_info_holder).performClick();
        App.idleFor(100);
        replace.findViewById(R.id.tv_confirm_action).performClick();
        assertTrue(App.texts(app.waitFor(ConfirmationActivity.class)).contains("Please ship the item to us. We will send the replacement once we receive it."));
        JsonObject request = OrderFlow.order(number).getAsJsonArray("requests").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("3 Beach Road", "600001"), Arrays.asList(Json.str(request.getAsJsonObject("address"), "address1"),
                Json.str(request.getAsJsonObject("address"), "zipcode")));
        // The stored request keeps the typed address line and pincode and is flagged for
        // self-shipping.
        assertTrue(Json.bool(request, "self_ship"));
    }
}
