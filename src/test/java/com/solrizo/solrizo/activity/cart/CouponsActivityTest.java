/*
 * Checks the coupons page opened from the cart. It covers the list the server offers for the
 * seeded cart, with each coupon's saving or the reason it cannot be used, and a typed code the
 * cart does not qualify for. It also applies and removes a coupon. The cart screen is opened first
 * and stays underneath. After a coupon is applied, the coupons page finishes and Shopper.back
 * returns to the cart, whose totals are then read. waitForProgress runs after each load, because
 * rows and errors are read only once the progress holder is gone.
 */
package com.solrizo.solrizo.activity.cart;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.cart.Shopper.ASHA;
import static com.solrizo.solrizo.activity.cart.Shopper.back;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.isLoggedIn;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CouponsActivityTest extends AppTest {

    /** The coupons for this cart, a code the cart does not qualify for, one applied from the list, then removed. */
    @Test
    public void couponsListedRefusedAppliedAndRemoved() {
        JsonObject cart = hasCart(1011, 2, 1052, 1);
        App app = App.startAfterOnboarding();
        final CartActivity screen = openCart(app);
        screen.findViewById(R.id.rl_coupon_code_holder).performClick();
        final CouponsActivity coupons = app.waitFor(CouponsActivity.class);
        waitForProgress(coupons);
        View first = row(coupons, R.id.rv_coupons, 0);
        assertEquals("WELCOME10", text(first, R.id.tv_coupon_code));
        // 10% of ₹2897 is ₹289.70, shown as ₹290.
        assertEquals("You save ₹290", text(first, R.id.tv_saved_amount));
        View expired = row(coupons, R.id.rv_coupons, 4);
        assertEquals("SUMMER50", text(expired, R.id.tv_coupon_code));
        // An expired coupon is still listed but has no apply button.
        assertEquals(View.GONE, expired.findViewById(R.id.btn_apply).getVisibility());

        // A lower-case code is typed. The answer comes back as an error on the code field, and the
        // page stays open.
        type(coupons, R.id.et_coupon_code, "men15");
        coupons.findViewById(R.id.btn_apply).performClick();
        waitForProgress(coupons);
        assertEquals("This coupon does not apply to the items in your cart", ((TextInputLayout) coupons.findViewById(R.id.til_coupon)).getError());

        first.findViewById(R.id.btn_apply).performClick();
        App.idleUntil(coupons::isFinishing);
        assertEquals("WELCOME10 applied: you save ₹290", ShadowToast.getTextOfLatestToast());
        // The coupons page has finished: back drops it and restarts the cart, which reloads with
        // the coupon, giving 2897 − 290 = 2607.
        back(app);
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹2607"));
        assertEquals("Coupon applied", text(screen, R.id.tv_coupon_code_label));
        assertEquals("WELCOME10", text(screen, R.id.tv_coupon_code));

        screen.findViewById(R.id.iv_remove_coupon_code).performClick();
        App.idleUntil(() -> text(screen, R.id.tv_grand_total).equals("₹2897"));
        assertEquals("View coupons", text(screen, R.id.tv_coupon_code_label));
        // Removing the coupon clears it on the server cart as well as on the screen.
        assertNull(Json.str(cart, "coupon"));
    }

    /** Coupon rules: the first-order coupon for a user who ordered before, minimums the cart is short of, a category coupon on its items. */
    @Test
    public void couponRules() {
        hasCart(1011, 1, 1111, 1);
        isLoggedIn();
        // An earlier order by the logged-in user makes the first-order coupon unusable.
        shop().orders.add(Json.obj("order_number", "R600", "user", ASHA, "placed_at", 0));
        App app = App.startAfterOnboarding();
        openCart(app).findViewById(R.id.rl_coupon_code_holder).performClick();
        CouponsActivity coupons = app.waitFor(CouponsActivity.class);
        waitForProgress(coupons);
        // Insertion-ordered, so the string compared below checks the order of the rows as well as
        // their text.
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < 5; i++) {
            View coupon = row(coupons, R.id.rv_coupons, i);
            shown.put(text(coupon, R.id.tv_coupon_code), text(coupon, R.id.tv_saved_amount));
        }
        // With this cart, the one usable coupon comes first, ahead of the four that show why they
        // cannot be used.
        assertEquals("{EARRINGS25=You save ₹200, WELCOME10=This coupon is valid on your first order only, "
                + "FLAT200=Add items worth ₹101 more to use this coupon, MEN15=Add items worth ₹401 more to use this coupon, "
                + "SUMMER50=This coupon has expired}", shown.toString());
    }

    static void waitForProgress(final Activity screen) {
        App.idleUntil(() -> screen.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
    }
}
