package testsupport;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.address.AddressListingActivity;
import com.solrizo.solrizo.activity.address.NewAddressActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.order.orderhistory.OrderHistoryActivity;
import com.solrizo.solrizo.activity.order.orderreplacement.OrderReplaceActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.thankyou.ThankYouActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import shopserver.Json;
import shopserver.OrderApi;
import shopserver.ShopServer;

import static testsupport.ShopTest.shop;

/**
 * Steps of the order tests. A signed-in user buys a product from its link with cash on delivery and goes from the thank-you
 * page to the order and on to the order list; more orders of the app's guest are placed through the shop's own
 * endpoints (add to cart, delivery address, cash on delivery), and the warehouse moves orders on.
 */
public final class OrderFlow {
    /** The delivery address every order here goes to. */
    public static final String PIN = "400001", PHONE = "9123456780";

    private OrderFlow() {
    }

    /** From the home page: the product's link, buy now, place order, a (new or saved) delivery address, cash on delivery. */
    public static ThankYouActivity buyCod(App app, String slug) {
        app.waitFor(HomePageActivity.class);
        app.openLink("shopapp://pdp/" + slug);
        final ProductDetailsActivity pdp = app.waitFor(ProductDetailsActivity.class);
        final View buy = pdp.findViewById(R.id.csl_pdp_footer_actions_static).findViewById(R.id.btn_buy_now);
        App.idleUntil(() -> buy.isShown() && pdp.findViewById(R.id.fl_progress_bar_holder).getVisibility() != View.VISIBLE);
        buy.performClick();
        final CartActivity cart = app.waitFor(CartActivity.class);
        App.idleUntil(() -> cart.findViewById(R.id.nsv_cart).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.tv_place_order_action).performClick();
        App.idleUntil(() -> app.follow() instanceof NewAddressActivity || app.screen() instanceof AddressListingActivity);
        if (app.screen() instanceof AddressListingActivity) {
            // A saved address: deliver there.
            final RecyclerView saved = app.screen().findViewById(R.id.rv_address);
            App.idleUntil(() -> saved.getChildCount() > 0);
            saved.getChildAt(0).findViewById(R.id.btn_deliver_here).performClick();
        } else {
            final Activity form = app.screen();
            Touch.type(form, R.id.et_pin_code, PIN);
            App.idleUntil(() -> ((EditText) form.findViewById(R.id.et_city)).getText().length() > 0);
            Touch.type(form, R.id.et_address, "12 Marine Drive");
            Touch.type(form, R.id.et_name, "Riya Shah");
            Touch.type(form, R.id.et_phone, PHONE);
            form.findViewById(R.id.btn_proceed_to_payment).performClick();
        }
        final PaymentActivity pay = app.waitFor(PaymentActivity.class);
        App.idleUntil(() -> pay.findViewById(R.id.nsv_payments).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.btn_proceed_to_payment).performClick();
        return app.waitFor(ThankYouActivity.class);
    }

    /** "View order" on the thank-you page: the order's details, loaded. */
    public static OrderDetailsActivity viewOrder(App app) {
        app.screen().findViewById(R.id.btn_view_order).performClick();
        return details(app);
    }

    /** The order's details on top, once loaded. */
    public static OrderDetailsActivity details(App app) {
        final OrderDetailsActivity details = app.waitFor(OrderDetailsActivity.class);
        App.idleUntil(() -> details.findViewById(R.id.nsv_order_details).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        return details;
    }

    /** Back from the details the thank-you page opened: the order list, loaded. */
    public static OrderHistoryActivity myOrders(App app) {
        app.waitFor(OrderDetailsActivity.class).onBackPressed();
        final OrderHistoryActivity orders = app.waitFor(OrderHistoryActivity.class);
        App.idleUntil(() -> orders.findViewById(R.id.rv_order_history).getVisibility() == View.VISIBLE);
        App.idleFor(100);
        return orders;
    }

    /** Buys the earrings, views the order and goes back: the order list, loaded. */
    public static RecyclerView myOrdersAfterBuying(App app) {
        buyCod(app, "rose-drop-earrings");
        viewOrder(app);
        return myOrders(app).findViewById(R.id.rv_order_history);
    }

    /** REPLACE on the order's row in the order list (reached by buying the earrings), then this choice of its sheet. */
    public static void replace(App app, String number, int choice) {
        App.tap(row(myOrdersAfterBuying(app), number), "REPLACE");
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** The replacement screen of the order, same product chosen, once loaded. */
    public static OrderReplaceActivity replaceSame(App app, String number) {
        replace(app, number, R.id.tv_same_replace);
        OrderReplaceActivity screen = app.waitFor(OrderReplaceActivity.class);
        App.idleUntil(() -> screen.findViewById(R.id.ll_content_holder).isShown());
        return screen;
    }

    /** The number of the order placed last. */
    public static String lastOrder() {
        List<JsonObject> orders = shop().orders;
        return Json.str(orders.get(orders.size() - 1), "order_number");
    }

    /** Places an order of one piece of each variant for the app's user (or guest) through the shop's own endpoints. */
    public static String placeThroughShop(long... variantIds) throws Exception {
        String guest = SharedPreferenceData.getGuestToken(), token = SharedPreferenceData.getSpreeToken();
        for (long variantId : variantIds) {
            guest = Json.str(post("/api/orders", Json.obj("variant_id", variantId, "quantity", 1, "guest_token", guest, "token", token)), "token");
        }
        SharedPreferenceData.setGuestToken(guest);
        post("/api/checkouts/update_address", Json.obj("address", "", "guest_token", guest, "token", token, "order", Json.obj("ship_address_attributes",
                Json.obj("zipcode", PIN, "address1", "12 Marine Drive", "city", "Mumbai", "state_id", 1, "country_id", 105,
                        "full_name", "Riya Shah", "phone", PHONE))));
        if (!Json.bool(post("/api/v1/cod", Json.obj("guest_token", guest, "token", token)), "messagesuccess")) throw new AssertionError("not placed");
        return lastOrder();
    }

    /** A request to the shop as another device or the website would send it. */
    public static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The warehouse reports the order packed, dispatched or delivered. */
    public static void advance(String number, String status) throws Exception {
        ShopServer server = ShopServer.startOnce();
        synchronized (server) {
            OrderApi.advance(server.state(), number, status);
        }
    }

    public static JsonObject order(String number) {
        for (JsonObject o : shop().orders) if (Json.str(o, "order_number").equals(number)) return o;
        throw new AssertionError("no order " + number);
    }

    /** The finished screen on top hands its result to the screen below it, which is on top again. */
    public static Activity back(App app) {
        Activity done = app.screens.remove(app.screens.size() - 1), below = app.screen();
        if (!done.isFinishing()) throw new AssertionError(done + " is still open");
        Touch.giveBack(below, done);
        App.idleFor(100);
        return below;
    }

    /** Taps the row of a list that shows the text, scrolling to it. */
    public static View tap(RecyclerView list, String text) {
        View row = row(list, text);
        row.performClick();
        return row;
    }

    /** The row of a list that shows the text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            App.idleFor(50);
            for (int i = 0; i < list.getChildCount(); i++) if (String.join(" ", App.texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + App.texts(list));
    }
}
