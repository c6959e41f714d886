/*
 * Tests the signed-in order history list: each row's status and actions for the order's state,
 * paging past five rows, cancelling from a row, and a load that finishes while the screen is in
 * the background. Orders are created either through the app or straight through the shop and then
 * moved to a state there; lastOrder names the app-bought row with Rose Drop Earrings. The texts
 * helper strips date texts so a row compares as a fixed list, and actions keeps only the status
 * and what follows it.
 */
package com.solrizo.solrizo.activity.order.orderhistory;

import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import shopserver.ShopServer;
import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class OrderHistoryActivityTest extends AppTest {

    @Test
    public void listsTheOrdersWithTheirActions() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(com.solrizo.solrizo.activity.homepage.HomePageActivity.class);
        String delivered = OrderFlow.placeThroughShop(1051);
        OrderFlow.advance(delivered, "delivered");
        RecyclerView list = OrderFlow.myOrdersAfterBuying(app);
        // A newly placed order offers CANCEL and MODIFY; a delivered one offers RETURN and
        // REPLACE.
        assertEquals(Arrays.asList(OrderFlow.lastOrder(), "Rose Drop Earrings", "Order Placed", "CANCEL", "MODIFY"), texts(OrderFlow.row(list, OrderFlow.lastOrder())));
        assertEquals(Arrays.asList(delivered, "Floral Midi Dress", "Delivered", "RETURN", "REPLACE"), texts(OrderFlow.row(list, delivered)));

        OrderFlow.row(list, delivered).findViewById(R.id.rl_content_holder).performClick();
        assertTrue(App.texts(OrderFlow.details(app)).containsAll(Arrays.asList(delivered, "Floral Midi Dress", "Delivered")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void actionsFollowTheOrderStateOnEveryPage() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(com.solrizo.solrizo.activity.homepage.HomePageActivity.class);
        String packed = OrderFlow.placeThroughShop(1011);
        OrderFlow.advance(packed, "packed");
        String dispatched = OrderFlow.placeThroughShop(1011);
        OrderFlow.advance(dispatched, "dispatched");
        String delivered = OrderFlow.placeThroughShop(1011);
        OrderFlow.advance(delivered, "delivered");
        OrderFlow.placeThroughShop(1011);
        OrderFlow.placeThroughShop(1011);
        RecyclerView list = OrderFlow.myOrdersAfterBuying(app);
        // Six orders, five a page: the packed one, placed first, comes on the second page.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(texts(OrderFlow.row(list, OrderFlow.lastOrder())).containsAll(Arrays.asList("CANCEL", "MODIFY")));
        // A dispatched order shows as Shipped and offers only tracking.
        assertEquals(Arrays.asList("Delivered", "RETURN", "REPLACE"), actions(OrderFlow.row(list, delivered)));
        assertEquals(Arrays.asList("Shipped", "TRACK SHIPMENT"), actions(OrderFlow.row(list, dispatched)));
        // After going back to the top, the test smooth-scrolls to index 4, the last of the five
        // loaded rows, then waits for a sixth item whose view type is 1; the packed order, the
        // oldest of six, appears only once that item is in.
        list.scrollToPosition(0);
        App.idleFor(100);
        list.smoothScrollToPosition(4);
        App.idleUntil(() -> list.getAdapter().getItemCount() == 6 && list.getAdapter().getItemViewType(5) == 1);
        // A packed order can still be cancelled but no longer modified.
        assertEquals(Arrays.asList("Packed", "CANCEL"), actions(OrderFlow.row(list, packed)));
    }

    @Test
    public void cancelsFromTheList() {
        App app = App.startSignedIn();
        RecyclerView list = OrderFlow.myOrdersAfterBuying(app);
        String number = OrderFlow.lastOrder();
        App.tap(OrderFlow.row(list, number), "CANCEL");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.sp_cancel_reasons);
        App.idleUntil(() -> reasons.isShown());
        // Confirm stays disabled until a reason is selected.
        assertFalse(dialog.findViewById(R.id.btn_confirm).isEnabled());
        for (int i = 0; i < reasons.getCount(); i++) if ("Delivery is too late".equals(reasons.getItemAtPosition(i))) reasons.setSelection(i);
        App.idleFor(100);
        // The first press sends the cancellation, and the second, after the answer, closes the
        // dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        TextView answer = dialog.findViewById(R.id.tv_cancel_response);
        App.idleUntil(() -> answer.getText().length() > 0);
        assertEquals("Your order " + number + " has been cancelled", answer.getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The test waits until the list again shows its single row, which now reads Cancelled.
        App.idleUntil(() -> list.isShown() && list.getChildCount() == 1 && texts(list.getChildAt(0)).contains("Cancelled"));
        assertEquals(Arrays.asList(number, "Rose Drop Earrings", "Cancelled"), texts(list.getChildAt(0)));
        // The reason's display text is stored on the shop as a short code.
        assertEquals("late_delivery", Json.str(OrderFlow.order(number), "cancel_reason"));
    }

    @Test
    public void listsTheOrdersWhenTheUserComesBackWhileTheyLoad() throws Exception {
        App app = App.startSignedIn();
        OrderFlow.buyCod(app, "rose-drop-earrings");
        OrderFlow.viewOrder(app);
        OrderHistoryActivity orders;
        // The shop answers only after the user has left the screen.
        synchronized (ShopServer.startOnce()) {
            app.screen().onBackPressed();
            orders = app.waitFor(OrderHistoryActivity.class);
            Touch.home(orders);
        }
        Touch.comeBack(orders);
        RecyclerView list = orders.findViewById(R.id.rv_order_history);
        // One row is expected because this test's only order is the one bought above.
        App.idleUntil(() -> list.isShown() && list.getChildCount() == 1);
        assertTrue(texts(list.getChildAt(0)).contains(OrderFlow.lastOrder()));
    }

    /** The row's texts without its dates. */
    private static List<String> texts(View row) {
        List<String> texts = App.texts(row);
        // matches requires the whole text to be the date, optionally after the Delivery by: line,
        // so a text that merely contains a date is kept.
        texts.removeIf(t -> t.matches("(Delivery by:\\n)?\\d{4}-\\d\\d-\\d\\d"));
        return texts;
    }

    /** The row's status and the actions it offers. */
    private static List<String> actions(View row) {
        List<String> texts = texts(row);
        // Drops the first two texts, the order number and product name, leaving the status and
        // actions; a row with fewer than two texts throws.
        return texts.subList(2, texts.size());
    }
}
