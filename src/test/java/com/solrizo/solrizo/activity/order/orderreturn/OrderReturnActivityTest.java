/*
 * Covers returning pieces of a delivered order through the RETURN action in the order history.
 * open taps RETURN on the order's row and waits for the return screen's content, and choose ticks
 * the first line and returns its row. The tests then set quantity, reason and refund account
 * before requesting. Orders are placed straight through the shop with one variant id per piece, so
 * 1011 given twice yields one line of two pieces. Each test checks the request the shop stored,
 * and one checks that pieces already asked back elsewhere are not offered again.
 */
package com.solrizo.solrizo.activity.order.orderreturn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.common.ConfirmationActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class OrderReturnActivityTest extends AppTest {

    @Test
    public void returnsTheChosenPiecesWithTheRefundAccount() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1011, 1011);
        OrderFlow.advance(number, "delivered");
        OrderReturnActivity screen = open(app, OrderFlow.myOrdersAfterBuying(app), number);
        screen.findViewById(R.id.tv_request_return_action).performClick();
        // Requesting with no line ticked shows a toast and sends nothing, so the order gains no
        // requests.
        assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
        assertFalse(OrderFlow.order(number).has("requests"));

        View item = choose(screen);
        Spinner quantity = item.findViewById(R.id.spinner_quantity);
        // Two pieces give a quantity spinner with two entries; index 1 means two pieces, which the
        // stored quantity of 2 confirms.
        assertEquals(2, quantity.getCount());
        quantity.setSelection(1);
        ((Spinner) item.findViewById(R.id.spinner_reasons)).setSelection(1);
        Touch.type(screen, R.id.et_customer_name, "Asha Rao");
        Touch.type(screen, R.id.et_bank_name, "State Bank");
        // The IFSC is typed in lower case, and the shop stores it upper-cased.
        Touch.type(screen, R.id.et_bank_ifsc, "sbin0001234");
        Touch.type(screen, R.id.et_account_number, "001234567890");
        App.idleFor(100);
        screen.findViewById(R.id.tv_request_return_action).performClick();
        List<String> shown = App.texts(app.waitFor(ConfirmationActivity.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Return requested",
                "We will pick up the item and refund you once we receive it.", "Our courier partner will pick up the item in 3 to 5 working days.")));
        JsonObject request = OrderFlow.order(number).getAsJsonArray("requests").get(0).getAsJsonObject();
        JsonObject line = request.getAsJsonArray("line_items").get(0).getAsJsonObject();
        assertEquals(Arrays.asList(2L, "Item damaged"), Arrays.asList(Json.num(line, "quantity"), Json.str(line, "reason")));
        assertEquals("SBIN0001234", Json.str(request.getAsJsonObject("refund_to"), "ifsc"));
        // The request also records where the pickup happens.
        assertEquals("Pickup from Mumbai", Json.str(request, "location"));
    }

    @Test
    public void offersOnlyThePiecesStillHeld() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String whole = OrderFlow.placeThroughShop(1011, 1011, 1011);
        OrderFlow.advance(whole, "delivered");
        String part = OrderFlow.placeThroughShop(1011, 1011, 1011);
        OrderFlow.advance(part, "delivered");
        // Two of three pieces asked back on the website already.
        OrderFlow.post("/api/order_return", Json.obj("token", "key-asha-1", "order_number", part, "line_items",
                Arrays.asList(Json.obj("variant_id", "1011", "quantity", 2, "reason", "Size does not fit")), "account_holder_name", "ASHA RAO",
                "bank_name", "STATE BANK", "account_number", "001234567890", "ifsc_code", "SBIN0001234"));
        RecyclerView list = OrderFlow.myOrdersAfterBuying(app);

        OrderReturnActivity screen = open(app, list, whole);
        assertTrue(App.texts(screen).contains("Qty: 3"));
        Spinner quantity = choose(screen).findViewById(R.id.spinner_quantity);
        // The untouched three-piece order offers every count from 1 to 3.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(quantity.getItemAtPosition(0), quantity.getItemAtPosition(1), quantity.getItemAtPosition(2)));
        assertEquals(3, quantity.getCount());
        screen.onBackPressed();
        OrderFlow.back(app);

        screen = open(app, list, part);
        // Three ordered minus two already asked back leaves one, and with a single piece the
        // quantity spinner is not shown.
        assertTrue(App.texts(screen).contains("Qty: 1"));
        assertFalse(choose(screen).findViewById(R.id.spinner_quantity).isShown());
    }

    @Test
    public void returnsOnePieceWhenTheQuantityGoesBackToOne() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1011, 1011);
        OrderFlow.advance(number, "delivered");
        OrderReturnActivity screen = open(app, OrderFlow.myOrdersAfterBuying(app), number);
        Spinner quantity = choose(screen).findViewById(R.id.spinner_quantity);
        // Choosing two and then going back to index 0 must send one piece, not the earlier choice.
        quantity.setSelection(1);
        App.idleFor(100);
        quantity.setSelection(0);
        Touch.type(screen, R.id.et_customer_name, "Asha Rao");
        Touch.type(screen, R.id.et_bank_name, "State Bank");
        Touch.type(screen, R.id.et_bank_ifsc, "SBIN0001234");
        Touch.type(screen, R.id.et_account_number, "001234567890");
        App.idleFor(100);
        screen.findViewById(R.id.tv_request_return_action).performClick();
        app.waitFor(ConfirmationActivity.class);
        JsonObject request = OrderFlow.order(number).getAsJsonArray("requests").get(0).getAsJsonObject();
        assertEquals(1, Json.num(request.getAsJsonArray("line_items").get(0).getAsJsonObject(), "quantity"));
    }

    /** RETURN on the order's row: the return screen, loaded. */
    private static OrderReturnActivity open(App app, RecyclerView list, String number) {
        App.tap(OrderFlow.row(list, number), "RETURN");
        OrderReturnActivity screen = app.waitFor(OrderReturnActivity.class);
        // The content holder shows only once the order has loaded, so callers get a filled screen.
        App.idleUntil(() -> screen.findViewById(R.id.ll_content_holder).isShown());
        return screen;
    }

    /** Ticks the first item; returns its row. */
    private static View choose(OrderReturnActivity screen) {
        View item = ((RecyclerView) screen.findViewById(R.id.rv_line_items)).getChildAt(0);
        // Clicking the product info ticks the line; the short idle lets the quantity spinner
        // appear before callers read it.
        item.findViewById(R.id.rl_product_info_holder).performClick();
        App.idleFor(100);
        return item;
    }
}
