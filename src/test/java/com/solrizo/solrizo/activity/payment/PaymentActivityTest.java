/*
 * Exercises the payment page of a guest cart that already has a delivery address. Each test seeds
 * the shop's cart, address or orders, starts the app past onboarding, and reaches the page through
 * openPayment, which PayUGatewayActivityTest also uses. Assertions read totals, option labels and
 * toasts from the page and, where the app writes back, the shop's stored cart and orders.
 */
package com.solrizo.solrizo.activity.payment;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaymentActivityTest extends AppTest {

    /** The payment page: COD chosen with its total, the online methods, faster delivery, a used and a good gift voucher. */
    @Test
    public void codOnlineMethodsDeliveryAndGiftVoucher() {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        final PaymentActivity payment = openPayment(app);
        // Online payable is item total plus shipping, ₹799 + ₹99 = ₹898; the cash-on-delivery
        // total is ₹49 more, and the footer shows it because COD starts chosen.
        assertEquals("₹799", text(payment, R.id.tv_total_price));
        assertEquals("₹99", text(payment, R.id.tv_shipping_charge));
        assertEquals("₹898", text(payment, R.id.tv_payable_online_value));
        assertEquals("₹947", text(payment, R.id.tv_payable_cod_value));
        assertEquals("₹947", text(payment, R.id.tv_footer_grand_total));
        // The button reads Place order while COD is chosen and Pay now for an online method, as
        // the no-COD test shows.
        assertEquals("Place order", text(payment, R.id.btn_proceed_to_payment));
        // The two arrays run in parallel, so index i pairs a view id with its label, and a failure
        // names the method.
        int[] online = {R.id.csl_credit_card, R.id.csl_debit_card, R.id.csl_net_banking, R.id.csl_paytm, R.id.csl_amazon_pay, R.id.csl_mobikwik, R.id.csl_oxygen, R.id.csl_paypal};
        String[] names = {"Credit card", "Debit card", "Net banking", "Paytm", "Amazon Pay", "Mobikwik", "Oxigen", "Paypal"};
        for (int i = 0; i < online.length; i++) {
            View option = payment.findViewById(online[i]);
            assertEquals(names[i], View.VISIBLE, option.getVisibility());
            assertEquals(names[i], text(option, R.id.tv_payment_option_label));
        }

        // Picking the second delivery option raises the online payable from ₹898 to ₹949; the page
        // updates later, hence the wait before reading it.
        row(payment, R.id.rv_delivery_options, 1).performClick();
        App.idleUntil(() -> text(payment, R.id.tv_payable_online_value).equals("₹949"));
        // The choice is saved on the shop's cart as its shipping type.
        assertEquals("Express", Json.str(cart, "shipping_type"));

        payment.findViewById(R.id.csl_gift_card).performClick();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ll_gift_card_expanded).getVisibility());
        type(payment, R.id.et_gift_voucher_code, "OLDGIFT");
        // Proceed submits the typed voucher code; the used one only brings a toast.
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        App.idleUntil(() -> "This gift voucher has already been used".equals(ShadowToast.getTextOfLatestToast()));
        type(payment, R.id.et_gift_voucher_code, "GIFT500");
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        // A good voucher worth ₹500 takes ₹949 down to ₹449 left to pay online.
        App.idleUntil(() -> text(payment, R.id.tv_payable_online_value).equals("₹449"));
        assertEquals("Gift voucher applied. Pay the remaining ₹449", ShadowToast.getTextOfLatestToast());
        // The first price-details row shows the voucher as a negative adjustment.
        assertEquals("-₹500", text(row(payment, R.id.rv_price_details, 0), R.id.tv_adjustment_value));
    }

    /** The same shopper placing the same items again within hours is warned, and can open the earlier order. */
    @Test
    public void duplicateOrderWarning() {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        // The seeded order was placed one hour earlier (3,600,000 ms) and holds the same variant
        // 1011 as the cart.
        shop().orders.add(Json.obj("order_number", "R650", "placed_at", System.currentTimeMillis() - 3_600_000L,
                "line_items", List.of(Json.obj("variant_id", 1011, "quantity", 2)), "ship_address", Json.obj("phone", "9123456780")));
        App app = App.startAfterOnboarding();
        openPayment(app);
        // The warning dialog is up as soon as the payment page opens, before any option is tapped.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("You placed the same order (R650) a short while ago. Place it again?", ((android.widget.TextView) warning.findViewById(R.id.tv_warning)).getText().toString());
        warning.findViewById(R.id.btn_track_order).performClick();
        // Track order hands the earlier order's number to order details as an intent extra.
        assertEquals("R650", app.waitFor(OrderDetailsActivity.class).getIntent().getStringExtra("extra_order_number"));
    }

    /** Where cash on delivery is not offered, its option is gone with the reason, and a card is chosen. */
    @Test
    public void noCashOnDeliveryForThisPincode() {
        JsonObject cart = hasCart(1011, 1);
        // With pincode 600001 the shop offers no cash on delivery.
        hasAddress(cart, "600001").addProperty("address1", "12 George Town");
        PaymentActivity payment = openPayment(App.startAfterOnboarding());
        assertEquals(View.GONE, payment.findViewById(R.id.csl_cod).getVisibility());
        assertEquals("Cash on delivery is not available for this pincode", text(payment, R.id.tv_cod_message));
        // With COD hidden an online method is chosen, so the button and footer show Pay now and
        // the online total ₹898 rather than ₹947.
        assertEquals("Pay now", text(payment, R.id.btn_proceed_to_payment));
        assertEquals("₹898", text(payment, R.id.tv_footer_grand_total));
        // Refusing COD leaves the shop's cart in place.
        assertFalse(shop().carts.isEmpty());
    }

    /** From the cart of a shopper with a delivery address, Place order opens payment once its delivery options are in. */
    public static PaymentActivity openPayment(App app) {
        CartActivity cart = openCart(app);
        cart.findViewById(R.id.tv_place_order_action).performClick();
        final PaymentActivity payment = app.waitFor(PaymentActivity.class);
        // Waiting for the scroll view keeps callers from reading totals or options before the
        // delivery options have loaded and the page is shown.
        App.idleUntil(() -> payment.findViewById(R.id.nsv_payments).getVisibility() == View.VISIBLE);
        return payment;
    }
}
