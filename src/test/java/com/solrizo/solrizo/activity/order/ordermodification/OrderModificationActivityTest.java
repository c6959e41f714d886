/*
 * Places an order for variant 1051 through the shop and works through the modify screen opened
 * from its MODIFY action. Confirming with nothing changed only shows a notice. Picking size M from
 * the size dialog changes the line and shows undo, removing the line empties the list, and undo
 * brings back the line as first loaded and hides itself. The size is then set to M again and
 * confirmed, which returns to the order history and leaves the shop's order holding variant 1052
 * in size M.
 */
package com.solrizo.solrizo.activity.order.ordermodification;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.orderhistory.OrderHistoryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class OrderModificationActivityTest extends AppTest {

    @Test
    public void changesSizeRemovesUndoesAndSendsTheChange() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051);
        App.tap(OrderFlow.row(OrderFlow.myOrdersAfterBuying(app), number), "MODIFY");
        OrderModificationActivity screen = app.waitFor(OrderModificationActivity.class);
        App.idleUntil(() -> screen.findViewById(R.id.nsv_order_modifications).isShown());
        View item = ((RecyclerView) screen.findViewById(R.id.rv_line_items)).getChildAt(0);
        assertTrue(App.texts(item).containsAll(Arrays.asList("Floral Midi Dress", "S", "1")));
        screen.findViewById(R.id.tv_confirm_action).performClick();
        // With nothing changed, confirming keeps the user on this screen with a notice.
        App.idleUntil(() -> App.texts(screen).contains("No modification made!"));

        item.findViewById(R.id.tv_size).performClick();
        App.idleFor(100);
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sizes);
        // The dialog offers the product's three sizes in this order.
        assertEquals(Arrays.asList("S", "M", "L"), App.texts(sizes));
        OrderFlow.tap(sizes, "M");
        App.idleFor(100);
        assertTrue(App.texts(item).contains("M"));
        // Any change makes the undo action visible.
        assertTrue(screen.findViewById(R.id.tv_undo_action).isShown());
        RecyclerView lines = screen.findViewById(R.id.rv_line_items);
        item.findViewById(R.id.tv_remove_action).performClick();
        App.idleUntil(() -> lines.getChildCount() == 0);
        screen.findViewById(R.id.tv_undo_action).performClick();
        App.idleUntil(() -> lines.getChildCount() == 1);
        // Undo restores the line as first loaded, size S rather than M, so a single undo reverts
        // both the removal and the size change.
        assertTrue(App.texts(lines).contains("Floral Midi Dress"));
        assertTrue(App.texts(lines).contains("S"));
        assertFalse(screen.findViewById(R.id.tv_undo_action).isShown());

        // Confirm sends the change: the order on the server has size M, and the order list comes back.
        lines.getChildAt(0).findViewById(R.id.tv_size).performClick();
        App.idleFor(100);
        OrderFlow.tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_sizes), "M");
        screen.findViewById(R.id.tv_confirm_action).performClick();
        app.waitFor(OrderHistoryActivity.class);
        // The modify screen still holds the success text after the history screen has come up.
        assertTrue(App.texts(screen).contains("Your order " + number + " has been modified"));
        JsonObject line = OrderFlow.order(number).getAsJsonArray("line_items").get(0).getAsJsonObject();
        // Size M is variant 1052, next to 1051 for the S that was ordered.
        assertEquals(1052, Json.num(line, "variant_id"));
        assertEquals("M", Json.str(line, "product_size"));
    }
}
