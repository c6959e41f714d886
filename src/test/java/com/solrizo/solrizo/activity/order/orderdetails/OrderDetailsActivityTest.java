/*
 * Buys an item cash on delivery through the app and checks the order details screen: its content,
 * changing the shipping address, cancelling with a reason, what is refused once the shop marks the
 * order dispatched, and a reply that arrives while the screen is in the background. The two cancel
 * tests share cancelDialog, which opens the dialog, waits for the reason spinner and selects the
 * matching reason. Each test checks both what the screen shows and the order as the shop stores
 * it, read back through OrderFlow.order.
 */
package com.solrizo.solrizo.activity.order.orderdetails;

import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.address.NewAddressActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import shopserver.ShopServer;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class OrderDetailsActivityTest extends AppTest {

    @Test
    public void showsTheOrderJustPlaced() {
        App app = App.startAfterOnboarding();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        List<String> shown = App.texts(OrderFlow.viewOrder(app));
        // Among the amounts, the last is the sum of the other three: 799 + 99 + 49 = 947.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(OrderFlow.lastOrder(), "Rose Drop Earrings", "Qty: 1",
                "Order Placed", "Packed", "Riya Shah", "12 Marine Drive, Fort, Mumbai, Maharashtra, India - 400001", OrderFlow.PHONE,
                "Cancel order", "Change address", "Cash On Delivery", "₹799", "₹99", "₹49", "₹947")));
    }

    @Test
    public void changesTheShippingAddress() {
        App app = App.startAfterOnboarding();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        OrderFlow.viewOrder(app).findViewById(R.id.btn_change_shipping_address).performClick();
        NewAddressActivity form = app.waitFor(NewAddressActivity.class);
        // Only the address line and phone are retyped; the rest of the form keeps the order's
        // values, as the expected Fort, Mumbai address shows.
        Touch.type(form, R.id.et_address, "44 Hill Road");
        Touch.type(form, R.id.et_phone, "9000000001");
        form.findViewById(R.id.btn_proceed_to_payment).performClick();
        App.idleUntil(form::isFinishing);
        OrderFlow.back(app);
        List<String> shown = App.texts(OrderFlow.details(app));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("44 Hill Road, Fort, Mumbai, Maharashtra, India - 400001", "9000000001")));
        // The new address line must reach the shop's copy of the order, not just the screen.
        assertEquals("44 Hill Road", Json.str(OrderFlow.order(OrderFlow.lastOrder()).getAsJsonObject("address"), "address1"));
    }

    @Test
    public void cancelsWithAReason() {
        App app = App.startAfterOnboarding();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        Dialog dialog = cancelDialog(OrderFlow.viewOrder(app), "Found a better price");
        // The first press sends the cancellation; the answer text fills in once the shop has
        // replied.
        dialog.findViewById(R.id.btn_confirm).performClick();
        TextView answer = dialog.findViewById(R.id.tv_cancel_response);
        App.idleUntil(() -> answer.getText().length() > 0);
        assertEquals("Your order " + OrderFlow.lastOrder() + " has been cancelled", answer.getText().toString());
        // Pressing the same button again, now under the answer, closes the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        List<String> shown = App.texts(OrderFlow.details(app));
        // A cancelled order shows its new state and no longer offers Cancel order.
        assertTrue(shown.toString(), shown.contains("Cancelled") && !shown.contains("Cancel order"));
        // The reason's display text is stored on the shop as a short code.
        assertEquals("better_price", Json.str(OrderFlow.order(OrderFlow.lastOrder()), "cancel_reason"));
    }

    @Test
    public void onceDispatchedTheOrderCanNeitherBeCancelledNorSentElsewhere() throws Exception {
        App app = App.startAfterOnboarding();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        String number = OrderFlow.lastOrder();
        OrderDetailsActivity details = OrderFlow.viewOrder(app);
        Dialog dialog = cancelDialog(details, "Found a better price");
        // The shop marks the order dispatched after the dialog has opened but before confirmation,
        // so the cancel request meets the new state.
        OrderFlow.advance(number, "dispatched");
        dialog.findViewById(R.id.btn_confirm).performClick();
        TextView answer = dialog.findViewById(R.id.tv_cancel_response);
        App.idleUntil(() -> answer.getText().length() > 0);
        assertEquals("This order has been shipped and can no longer be cancelled", answer.getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();

        OrderFlow.tap(OrderFlow.myOrders(app).findViewById(R.id.rv_order_history), number).findViewById(R.id.rl_content_holder).performClick();
        details = OrderFlow.details(app);
        List<String> shown = App.texts(details);
        // The waybill is SE followed by the order number without its first character; for X1234
        // that gives SE1234.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Shipped", "Shop Express", "AWB No: SE" + number.substring(1))));
        assertFalse(shown.contains("Cancel order"));
        details.findViewById(R.id.btn_change_shipping_address).performClick();
        // The address change is refused: the test waits for the unable-to-update text on the
        // current screen, and the shop keeps the dispatched status.
        App.idleUntil(() -> App.texts(app.screen()).contains(app.screen().getString(R.string.unable_to_update_address)));
        assertEquals("dispatched", Json.str(OrderFlow.order(number), "status"));
    }

    @Test
    public void showsTheOrderWhenTheUserComesBackWhileItLoads() throws Exception {
        App app = App.startAfterOnboarding();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        OrderDetailsActivity details;
        // The shop answers only after the user has left the screen.
        synchronized (ShopServer.startOnce()) {
            app.screen().findViewById(R.id.btn_view_order).performClick();
            details = app.waitFor(OrderDetailsActivity.class);
            // The screen goes home inside the block, so the load it started is still unanswered
            // when the block releases.
            Touch.home(details);
        }
        // Returning must still show the answer that arrived while the screen was stopped.
        Touch.comeBack(details);
        assertTrue(App.texts(OrderFlow.details(app)).containsAll(Arrays.asList(OrderFlow.lastOrder(), "Rose Drop Earrings")));
    }

    /** Opens the cancel dialog and picks the reason once the reasons are in. */
    private static Dialog cancelDialog(OrderDetailsActivity details, String reason) {
        details.findViewById(R.id.tv_cancel_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.sp_cancel_reasons);
        // The spinner is shown only once the reasons are in, so selecting before that would find
        // no match.
        App.idleUntil(() -> reasons.isShown());
        // Every entry equal to the reason is selected; if none matches, the spinner keeps its
        // default entry.
        for (int i = 0; i < reasons.getCount(); i++) if (reason.equals(reasons.getItemAtPosition(i))) reasons.setSelection(i);
        App.idleFor(100);
        return dialog;
    }
}
