/*
 * Places a cash-on-delivery order for a two-line cart and checks four things: the thank-you
 * summary, the order stored by the shop server, the emptied cart, and where Back leads.
 * placeCodOrder is shared with the feedback tests and needs a cart and delivery address seeded and
 * the app started first.
 */
package com.solrizo.solrizo.activity.thankyou;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;

import shopserver.Json;
import testsupport.App;

import static com.solrizo.solrizo.activity.cart.Shopper.GUEST;
import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static com.solrizo.solrizo.activity.payment.PaymentActivityTest.openPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThankYouActivityTest extends testsupport.AppTest {

    /** Cash on delivery places the order: the thank-you page sums it up, the cart is empty, Back goes home. */
    @Test
    public void cashOnDeliveryOrderPlaced() {
        JsonObject cart = hasCart(1011, 2, 1052, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        placeCodOrder(app);
        final ThankYouActivity thanks = app.waitFor(ThankYouActivity.class);
        // Only the prefix is checked; the delivery date after it is left open.
        assertTrue(text(thanks, R.id.tv_order_success_text).startsWith("Your order will be delivered by "));
        // The summary rows are read only after the expand toggle has been clicked.
        thanks.findViewById(R.id.btn_expand_collapse).performClick();
        RecyclerView summary = (RecyclerView) thanks.findViewById(R.id.rv_order_details);
        // Rows 0 to 3 in order are the order number, item count, total and payment method; the
        // count 3 matches the 2 and 1 given after each id to hasCart.
        String[] values = {"R700", "3", "₹2897", "Cash On Delivery"};
        for (int i = 0; i < values.length; i++) assertEquals(values[i], text(row(summary, i), R.id.tv_value));
        // Row 4 is the address; startsWith leaves anything after the pincode unchecked.
        assertTrue(text(row(summary, 4), R.id.tv_value).startsWith("12 Marine Drive, Mumbai, Maharashtra, India - 400001"));
        App.idleUntil(() -> thanks.findViewById(R.id.cv_recommended).getVisibility() == View.VISIBLE);

        JsonObject order = shop().orders.get(0);
        assertEquals("R700", Json.str(order, "order_number"));
        assertEquals("₹2946", Json.str(order, "display_total"));
        assertTrue(Json.bool(order, "is_cod"));
        // After the order, the guest's cart must be gone from the server and the local cart count
        // reset to 0.
        assertFalse(shop().carts.containsKey(GUEST));
        assertEquals(0, SharedPreferenceData.getCartCount());

        thanks.onBackPressed();
        assertTrue(thanks.isFinishing());
        app.waitFor(HomePageActivity.class);
    }

    /** From a shopper's cart with a delivery address: payment, then cash on delivery's Place order. */
    public static void placeCodOrder(App app) {
        PaymentActivity payment = openPayment(app);
        // This method does not wait; callers wait for ThankYouActivity themselves.
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
    }
}
