/*
 * Covers the saved-address list that a logged-in user reaches from the cart's place-order button.
 * Fixtures from Shopper set up the server cart, the login and the saved addresses before the app
 * starts. placeOrder() opens the cart, taps place order and waits for the list to finish loading.
 * The tests then either pick an address and check the server cart and the payment screen, or hit
 * an address the list refuses and land in the form.
 */
package com.solrizo.solrizo.activity.address;

import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;

import org.junit.Test;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.hasSavedAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.isLoggedIn;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressListingActivityTest extends AppTest {

    /** A logged-in user's place order lists the saved addresses; "deliver here" goes on to payment with that address. */
    @Test
    public void picksASavedAddress() {
        JsonObject cart = hasCart(1011, 1);
        isLoggedIn();
        hasSavedAddress("31", "400001", "12 Marine Drive");
        hasSavedAddress("32", "560001", "4 Church Street");
        App app = App.startAfterOnboarding();
        final AddressListingActivity list = placeOrder(app);
        // One row per saved address on the server.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_address)).getAdapter().getItemCount());
        View second = row(list, R.id.rv_address, 1);
        // The row shows street, city, state and country, then the pincode, with the city and state
        // filled from the pincode.
        assertTrue(text(second, R.id.tv_address).startsWith("4 Church Street, Bengaluru, Karnataka, India - 560001"));

        second.findViewById(R.id.btn_deliver_here).performClick();
        PaymentActivity payment = app.waitFor(PaymentActivity.class);
        assertTrue(text(payment, R.id.tv_address).startsWith("4 Church Street, Bengaluru"));
        // Choosing the row sets the server cart's ship address to that saved address's id.
        assertEquals("32", Json.str(cart.getAsJsonObject("ship_address"), "id"));
        // The list closes itself, so back from payment does not return to it.
        assertTrue(list.isFinishing());
    }

    /** A saved tier-2 address without a house number near its start cannot be delivered to as it is: it opens in the form with the reason. */
    @Test
    public void incompleteAddressOpensInTheForm() {
        hasCart(1011, 1);
        isLoggedIn();
        // A pincode the app treats as tier-2, with a street that has no house number near the
        // start.
        hasSavedAddress("33", "600001", "Near the big temple, George Town");
        App app = App.startAfterOnboarding();
        row(placeOrder(app), R.id.rv_address, 0).findViewById(R.id.btn_deliver_here).performClick();
        NewAddressActivity form = app.waitFor(NewAddressActivity.class);
        // The form shows the tier-2 message in its overlay, and the address is prefilled so it can
        // be corrected.
        assertEquals(form.getString(R.string.tier2_invalid_address_message), text(form, R.id.tv_overlay_message));
        assertEquals("Near the big temple, George Town", text(form, R.id.et_address));
    }

    /**
     * Shared by NewAddressActivityTest is not possible here; this variant is for logged-in users
     * with saved addresses.
     */
    static AddressListingActivity placeOrder(App app) {
        CartActivity cart = openCart(app);
        cart.findViewById(R.id.tv_place_order_action).performClick();
        final AddressListingActivity list = app.waitFor(AddressListingActivity.class);
        // The progress holder hides once the saved addresses have loaded, so rows can be read
        // safely after this.
        App.idleUntil(() -> list.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        return list;
    }
}
