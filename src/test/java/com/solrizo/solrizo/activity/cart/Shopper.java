package com.solrizo.solrizo.activity.cart;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import shopserver.Json;
import testsupport.App;
import testsupport.Touch;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.ShopTest.shop;

/** Steps of the cart and checkout tests: what a shopper has from earlier visits, and what they do. */
public final class Shopper {
    public static final String GUEST = "guest-cart";
    public static final String ASHA = "key-asha-1";

    private Shopper() {
    }

    /** A cart from an earlier visit: pairs of variant id and quantity, under the guest token the app keeps. */
    public static JsonObject hasCart(long... variantQuantity) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < variantQuantity.length; i += 2) {
            lines.add(Json.obj("id", 900 + i, "variant_id", variantQuantity[i], "quantity", variantQuantity[i + 1]));
        }
        JsonObject cart = Json.obj("number", "R700", "token", GUEST, "line_items", lines);
        shop().carts.put(GUEST, cart);
        SharedPreferenceData.setGuestToken(GUEST);
        return cart;
    }

    /** Logged in on an earlier visit as the data file's user, whose cart is the guest cart. */
    public static void isLoggedIn() {
        SharedPreferenceData.setLoginDetails(ASHA, true, "asha@example.com", "9876543210");
        shop().user(ASHA).addProperty("guest_token", GUEST);
        if (shop().carts.containsKey(GUEST)) shop().carts.get(GUEST).addProperty("user", ASHA);
    }

    /** A delivery address given on an earlier visit. */
    public static JsonObject hasAddress(JsonObject cart, String pincode) {
        JsonObject address = address("77", pincode, "12 Marine Drive");
        cart.add("ship_address", address);
        return address;
    }

    /** An address the logged-in user saved on an earlier visit. */
    public static JsonObject hasSavedAddress(String id, String pincode, String street) {
        JsonObject address = address(id, pincode, street), user = shop().user(ASHA);
        if (!user.has("addresses")) user.add("addresses", new JsonArray());
        user.getAsJsonArray("addresses").add(address);
        return address;
    }

    /** An address in the app's ShippingAddress shape, in the city and state of the data file's pincode. */
    static JsonObject address(String id, String pincode, String street) {
        JsonObject pin = shop().data.getAsJsonObject("pincodes").getAsJsonObject(pincode);
        long stateId = Json.num(pin, "state_id"), tier = Json.num(pin, "tier");
        String stateName = null;
        for (JsonElement e : Json.array(Json.array(shop().data, "countries").get(0).getAsJsonObject(), "states")) {
            if (Json.num(e.getAsJsonObject(), "id") == stateId) stateName = Json.str(e.getAsJsonObject(), "name");
        }
        return Json.obj("id", id, "firstname", "Riya Shah", "full_name", "Riya Shah", "address1", street,
                "city", Json.str(pin, "city"), "zipcode", pincode, "phone", "9123456780", "country_id", 105, "state_id", stateId,
                "country", Json.obj("id", 105, "name", "India"), "state", Json.obj("id", stateId, "name", stateName),
                "tier", tier, "house_number_block", tier == 2);
    }

    /** From the home page's toolbar to the cart, once it has loaded. */
    public static CartActivity openCart(App app) {
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        final CartActivity cart = app.waitFor(CartActivity.class);
        App.idleUntil(() -> cart.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        return cart;
    }

    /** The row the list shows at this position (laid out first, as the screen would). */
    public static View row(Activity screen, int list, int position) {
        return row((RecyclerView) screen.findViewById(list), position);
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screens on top that finished are gone; the one now on top comes back (restarted). */
    public static Activity back(App app) {
        while (app.screen().isFinishing()) app.screens.remove(app.screens.size() - 1);
        Activity top = app.screen();
        Touch.comeBack(top);
        return top;
    }
}
