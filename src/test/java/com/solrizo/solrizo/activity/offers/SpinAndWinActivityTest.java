package com.solrizo.solrizo.activity.offers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.cart.CouponsActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.ASHA;
import static com.solrizo.solrizo.activity.cart.Shopper.GUEST;
import static com.solrizo.solrizo.activity.cart.Shopper.back;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.isLoggedIn;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Spin and win, once a day, for a coupon the cart then takes. */
public class SpinAndWinActivityTest extends AppTest {

    @Before
    public void signedIn() {
        isLoggedIn();
    }

    /** Leaves on the wheel only the slice with this coupon (the server's weights decide the prize). */
    private static void onlySlice(String coupon) {
        for (JsonElement e : Json.array(shop().data.getAsJsonObject("spin_wheel"), "coupons")) {
            JsonObject slice = e.getAsJsonObject();
            slice.addProperty("probability", coupon.equals(Json.str(slice, "coupon")) ? 1 : 0);
        }
    }

    private static JsonObject coupon(String code) {
        for (JsonElement e : Json.array(shop().data, "coupons"))
            if (code.equals(Json.str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    /** From home, the "Spin and win" tile; the wheel once its picture is in. */
    private static SpinAndWinActivity openWheel(App app) {
        Touch.tap(app.waitFor(HomePageActivity.class), "Spin and win");
        return app.waitFor(SpinAndWinActivity.class);
    }

    /** Presses the wheel's button, once the wheel is shown, and lets go. */
    private static void press(SpinAndWinActivity wheel) {
        View button = wheel.findViewById(R.id.ivSpinWheel);
        App.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A spin; the dialog with the result. */
    private static AlertDialog spin(SpinAndWinActivity wheel) {
        press(wheel);
        return (AlertDialog) Touch.dialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void winACouponUseItInTheCartThenTheWheelWaitsADay() {
        hasCart(1011, 2, 1052, 1);
        isLoggedIn();
        onlySlice("SPIN10");
        App app = App.startAfterOnboarding();
        AlertDialog won = spin(openWheel(app));
        assertTrue(message(won), message(won).startsWith("Congratulation! You won SPIN10 Coupon."));
        // The server made the coupon for this user, for a day, among the coupons the cart checks.
        JsonObject coupon = coupon("SPIN10");
        assertEquals(ASHA, Json.str(coupon, "user"));
        assertEquals(LocalDate.now().plusDays(1).toString(), Json.str(coupon, "valid_until"));

        // "Go to cart", and the won code in the cart's coupons.
        won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartActivity cart = app.waitFor(CartActivity.class);
        App.idleUntil(() -> cart.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        cart.findViewById(R.id.rl_coupon_code_holder).performClick();
        CouponsActivity coupons = app.waitFor(CouponsActivity.class);
        // Apply takes taps once the coupon list is in.
        App.idleUntil(() -> coupons.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        type(coupons, R.id.et_coupon_code, "SPIN10");
        coupons.findViewById(R.id.btn_apply).performClick();
        App.idleUntil(coupons::isFinishing);
        assertEquals("SPIN10 applied: you save ₹250", ShadowToast.getTextOfLatestToast());
        back(app);
        App.idleUntil(() -> "SPIN10".equals(text(cart, R.id.tv_coupon_code)));
        assertEquals("SPIN10", Json.str(shop().carts.get(GUEST), "coupon"));

        // The same day the wheel is refused.
        Touch.leave(app);
        SpinAndWinActivity again = openWheel(app);
        assertEquals("You have already played the Spin and Win. Please try again after some time.", message(Touch.dialog()));
        ((AlertDialog) Touch.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(again::isFinishing);
    }

    /** A day and a bit after a spin the wheel still waits; two days after, it plays. */
    @Test
    public void theWheelPlaysAgainTwoDaysAfterASpin() {
        long day = 24 * 60 * 60 * 1000L;
        SharedPreferenceData.setLastSpinWheelPlayed(System.currentTimeMillis() - day - day / 2);
        App app = App.startAfterOnboarding();
        openWheel(app);
        assertEquals("You have already played the Spin and Win. Please try again after some time.", message(Touch.dialog()));

        SharedPreferenceData.setLastSpinWheelPlayed(System.currentTimeMillis() - 2 * day);
        Touch.leave(app);
        SpinAndWinActivity wheel = openWheel(app);
        App.idleUntil(() -> App.texts(wheel).contains("Press the Spin button to spin the wheel"));
    }

    /** No prize: nothing is made, and the day counts. The server refusing the coupon: the day does not count. */
    @Test
    public void noPrizeCountsTheDayARefusedCouponDoesNot() {
        onlySlice("none");
        App app = App.startAfterOnboarding();
        AlertDialog lost = spin(openWheel(app));
        assertEquals("Better luck next time!", message(lost));
        assertEquals(View.GONE, lost.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(5, Json.array(shop().data, "coupons").size());
        assertTrue(SharedPreferenceData.getLastSpinWheelPlayed() > 0);

        SharedPreferenceData.setLastSpinWheelPlayed(0L);
        onlySlice("SPIN5");
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", 0).edit().putString("SPREEKEY", "key-unknown").commit();
        lost.dismiss();
        Touch.leave(app);
        SpinAndWinActivity wheel = openWheel(app);
        press(wheel);
        App.idleUntil(() -> App.texts(wheel).contains("An error occurred while sending your coupon"));
        assertEquals(0L, (long) SharedPreferenceData.getLastSpinWheelPlayed());
        assertTrue(wheel.findViewById(R.id.ivSpinWheel).isEnabled());
    }

    /** A second press while the wheel turns neither restarts it nor wins a second coupon. */
    @Test
    public void pressingAgainWhileTheWheelTurnsDrawsNothingMore() {
        onlySlice("SPIN10");
        App app = App.startAfterOnboarding();
        SpinAndWinActivity wheel = openWheel(app);
        press(wheel);
        Animation turning = wheel.findViewById(R.id.ivPrizeWheel).getAnimation();
        press(wheel);
        assertSame(turning, wheel.findViewById(R.id.ivPrizeWheel).getAnimation());
        Touch.dialog();
        assertEquals(6, Json.array(shop().data, "coupons").size());
    }
}
