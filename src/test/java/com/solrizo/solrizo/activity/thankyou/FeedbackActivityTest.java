/*
 * Places a cash-on-delivery order, opens the feedback form from the thank-you page and checks four
 * things: the prefilled fields, the refusal of an empty text, the feedback stored by the shop
 * server, and how the thank-you page handles the form's result. It reuses placeCodOrder, so the
 * cart and address are seeded before the app starts.
 */
package com.solrizo.solrizo.activity.thankyou;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static com.solrizo.solrizo.activity.thankyou.ThankYouActivityTest.placeCodOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {

    /** Feedback after the order: filled in from it, refused while empty, then sent; the thank-you page drops its button. */
    @Test
    public void feedbackAfterTheOrder() {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        placeCodOrder(app);
        ThankYouActivity thanks = app.waitFor(ThankYouActivity.class);
        thanks.findViewById(R.id.btn_feedback).performClick();
        final FeedbackActivity form = app.waitFor(FeedbackActivity.class);
        assertEquals("Riya Shah", text(form, R.id.et_name));
        assertEquals("9123456780", text(form, R.id.et_phone));

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Empty feedback", ShadowToast.getTextOfLatestToast());
        // The order is read here and read again after sending, so the later check relies on the
        // shop adding feedback to this same JsonObject rather than replacing it.
        JsonObject order = shop().orders.get(0);
        assertNull(order.get("feedback"));

        type(form, R.id.et_feedback, "Quick checkout, lovely earrings.");
        form.findViewById(R.id.btn_submit).performClick();
        // Sending is asynchronous; waiting for the form to finish puts both the success toast and
        // the stored feedback in place before they are checked.
        App.idleUntil(form::isFinishing);
        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = order.getAsJsonObject("feedback");
        assertEquals("Quick checkout, lovely earrings.", Json.str(sent, "feedback"));
        assertEquals("Thank you page", Json.str(sent, "src_page"));

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // giveBack delivers the form's RESULT_OK to the thank-you page, which is what must hide
        // its feedback button while the page itself stays open.
        Touch.giveBack(thanks, form);
        assertEquals(View.GONE, thanks.findViewById(R.id.btn_feedback).getVisibility());
        assertFalse(thanks.isFinishing());
    }
}
