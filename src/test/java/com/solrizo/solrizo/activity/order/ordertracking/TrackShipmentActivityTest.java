/*
 * Checks the order-tracking screen: an order placed through the shop and moved to dispatched is
 * opened from My Orders with its TRACK SHIPMENT action, and its steps and dates are read from the
 * step list.
 */
package com.solrizo.solrizo.activity.order.ordertracking;

import android.support.v7.widget.RecyclerView;

import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Arrays;

import testsupport.App;
import testsupport.AppTest;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;

/**
 * A very tall screen lets the RecyclerView lay out all four step rows at once, since getChildCount
 * counts only rows that are laid out.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class TrackShipmentActivityTest extends AppTest {

    @Test
    public void showsTheStepsOfAShippedOrder() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(com.solrizo.solrizo.activity.homepage.HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051);
        OrderFlow.advance(number, "dispatched");
        RecyclerView list = OrderFlow.myOrdersAfterBuying(app);
        App.tap(OrderFlow.row(list, number), "TRACK SHIPMENT");
        TrackShipmentActivity track = app.waitFor(TrackShipmentActivity.class);
        RecyclerView steps = track.findViewById(R.id.rv_track_shipment);
        App.idleUntil(() -> steps.getChildCount() == 4);
        String today = LocalDate.now().toString();
        // Each reached step is followed by today's ISO date; Delivered, not reached by a
        // dispatched order, has no date.
        assertEquals(Arrays.asList("Order Placed", today, "Packed", today, "Shipped", today, "Delivered"), App.texts(steps));
    }
}
