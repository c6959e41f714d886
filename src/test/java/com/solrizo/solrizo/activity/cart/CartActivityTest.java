/*
 * Exercises the cart screen against the test shop server. Each test seeds a server cart with
 * Shopper.hasCart, starts the app, opens the cart from the home toolbar and acts on its rows. It
 * then checks both the text shown and the server's cart object. managesTheCart also changes stock
 * on the server between visits, and totalsAndDiscountsAsShown goes on to the payment page. The
 * choose helper works both the size and quantity pickers, which show their options in the same
 * list. line reads a line of the seeded cart, which the server updates in place, as the assertions
 * rely on.
 */
package com.solrizo.solrizo.activity.cart;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.State;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.back;
import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartActivityTest extends AppTest {

    /**
     * The cart from the toolbar; a new size, a new quantity, the size sold out meanwhile (the change shown on
     * coming back), that item removed, the other moved to the wishlist.
     */
    @Test
    public void managesTheCart() {
        final JsonObject cart = hasCart(1011, 2, 1052, 1);
        App app = App.startAfterOnboarding();
        final CartActivity screen = openCart(app);
        // The title counts units, not lines: quantities 2 and 1 give 3.
        assertEquals("My cart (3)", screen.getSupportActionBar().getTitle());
        // ₹2897 is 2 × ₹799 for the first line plus ₹1299 for the second. Later steps confirm
        // these prices: adding one unit adds ₹799, and removing the second line takes off ₹1299.
        assertEquals("₹2897", text(screen, R.id.tv_grand_total));

        // Option 2 of the size picker is size L, which the server records on that line as variant
        // 1053.
        choose(row(screen, R.id.rv_cart_items, 1).findViewById(R.id.tv_size), 2);
        App.idleUntil(() -> text(row(screen, R.id.rv_cart_items, 1), R.id.tv_size).equals("Size L"));
        assertEquals(1053, Json.num(line(cart, 1), "variant_id"));

        // Position 2 of the quantity picker gives Qty 3, one unit more, so 2897 + 799 = 3696.
        choose(row(screen, R.id.rv_cart_items, 0).findViewById(R.id.tv_quantity), 2);
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹3696"));
        assertEquals("Qty: 3", text(row(screen, R.id.rv_cart_items, 0), R.id.tv_quantity));
        assertEquals("My cart (4)", screen.getSupportActionBar().getTitle());

        // The variant is sold out on the server only. The open screen learns of it when it reloads
        // after coming back to the front.
        State.variant(shop().product(105), 1053).addProperty("stock", 0);
        Touch.home(screen);
        back(app);
        App.idleUntil(() -> screen.findViewById(R.id.csl_line_item_change_message).isShown());
        assertEquals("Sorry, Floral Midi Dress in size L is out of stock", text(screen, R.id.tv_overlay_message));

        row(screen, R.id.rv_cart_items, 1).findViewById(R.id.tv_remove_action).performClick();
        // 3696 − 1299 = 2397 once the sold-out line is gone.
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹2397"));
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast());

        row(screen, R.id.rv_cart_items, 0).findViewById(R.id.tv_move_to_wish_list_action).performClick();
        App.idleUntil(() -> screen.findViewById(R.id.ll_empty_cart_view).getVisibility() == View.VISIBLE);
        assertEquals(0, Json.array(cart, "line_items").size());
        // Moving the last line away empties both the server cart and the screen, and the product
        // id is kept in the local wish list.
        assertTrue(SharedPreferenceWishListData.getWishedProductIds().contains("1010"));
    }

    /** Gift wrap with a message adds its charge; removing it takes the charge off again. */
    @Test
    public void giftWrapWithAMessageThenRemoved() {
        final JsonObject cart = hasCart(1021, 1);
        final CartActivity screen = openCart(App.startAfterOnboarding());
        screen.findViewById(R.id.rl_gift_wrap).performClick();
        type(screen, R.id.et_gift_wrap_message, "Happy birthday, Meera");
        screen.findViewById(R.id.tv_apply_gift_wrap_action).performClick();
        // ₹499 for the item plus the ₹50 wrap charge.
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹549"));
        assertEquals("Happy birthday, Meera", text(screen, R.id.tv_applied_gift_wrap));
        assertEquals("Happy birthday, Meera", Json.str(cart, "gift_wrap"));
        assertEquals("₹50", text(row(screen, R.id.rv_adjustments, 0), R.id.tv_adjustment_value));

        // Once the wrap is applied, the same action removes it: the charge goes, the label returns
        // to Apply and the server cart loses its gift_wrap field.
        screen.findViewById(R.id.tv_apply_gift_wrap_action).performClick();
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹499"));
        assertEquals("Apply", text(screen, R.id.tv_apply_gift_wrap_action));
        assertTrue(!cart.has("gift_wrap"));
    }

    /** Totals as shown: a percentage coupon stops at its cap, shipping is free above its threshold, COD adds its charge. */
    @Test
    public void totalsAndDiscountsAsShown() {
        JsonObject cart = hasCart(1101, 1);
        // Coupon and address are put on the seeded cart before the app starts, so the cart's first
        // load already applies them.
        cart.addProperty("coupon", "WELCOME10");
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        CartActivity screen = openCart(app);
        assertEquals("₹3499", text(screen, R.id.tv_item_total));
        // Ten percent of ₹3499 would be ₹349.90; the discount shown is ₹300, the cap.
        assertEquals("-₹300", text(row(screen, R.id.rv_adjustments, 0), R.id.tv_adjustment_value));
        assertEquals("₹3199", text(screen, R.id.tv_grand_total));

        screen.findViewById(R.id.tv_place_order_action).performClick();
        final PaymentActivity payment = app.waitFor(PaymentActivity.class);
        App.idleUntil(() -> payment.findViewById(R.id.nsv_payments).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, payment.findViewById(R.id.tv_shipping_charge).getVisibility());
        assertEquals("₹3199", text(payment, R.id.tv_payable_online_value));
        // Cash on delivery costs ₹49 more: 3248 − 3199.
        assertEquals("₹3248", text(payment, R.id.tv_payable_cod_value));
    }

    /** Opens the size or quantity picker from the row and picks the option at this position. */
    static void choose(View action, int option) {
        action.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The quantity picker also lists its options in rv_sizes; positions count from 0.
        row((RecyclerView) picker.findViewById(R.id.rv_sizes), option).performClick();
    }

    static JsonObject line(JsonObject cart, int index) {
        return Json.array(cart, "line_items").get(index).getAsJsonObject();
    }
}
