/*
 * Follows a user who is not signed in through the order lookup screen. Submitting a phone number
 * makes the shop issue an OTP, a wrong code is refused, and the right code lists that phone's
 * orders and signs the user in. The test reads the code from the shop's Desk area once it holds an
 * entry for the phone, so it never has to guess it. Tapping an order opens its web page with the
 * session cookie set, and a second visit lists the orders without asking for another code.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import shopserver.OrderApi;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h2400dp")
public class NewOrderHistoryActivityTest extends AppTest {

    @Test
    public void findsTheOrdersOfAPhoneByOtpAndOpensTheOrderPage() throws Exception {
        App app = App.startAfterOnboarding();
        app.waitFor(com.solrizo.solrizo.activity.homepage.HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051);
        Touch.drawer(app.screen(), "My orders");
        NewOrderHistoryActivity screen = app.waitFor(NewOrderHistoryActivity.class);
        Touch.type(screen, R.id.et_phone, OrderFlow.PHONE);
        screen.findViewById(R.id.btn_detail_submit).performClick();
        // The shop only records the code after the request reaches it, so the test waits for the
        // entry before reading it.
        App.idleUntil(() -> shop().area(OrderApi.Desk.class).otps.containsKey(OrderFlow.PHONE));
        String otp = shop().area(OrderApi.Desk.class).otps.get(OrderFlow.PHONE);

        // Adding one and wrapping at 10000 gives a different code: 4821 becomes 4822, and 9999
        // becomes 0.
        Touch.type(screen, R.id.et_otp, String.valueOf((Integer.parseInt(otp) + 1) % 10000));
        App.tap(screen.getWindow().getDecorView(), "Verify");
        App.idleUntil(() -> App.texts(screen).contains("Incorrect OTP"));
        Touch.type(screen, R.id.et_otp, otp);
        App.tap(screen.getWindow().getDecorView(), "Verify");
        final RecyclerView orders = screen.findViewById(R.id.rv_order_history_erp);
        App.idleUntil(() -> orders.getVisibility() == View.VISIBLE);
        App.idleFor(100);
        // The row must carry the order number, its product and the Confirmed status.
        assertTrue(App.texts(orders).toString(), App.texts(orders).containsAll(Arrays.asList(number, "Floral Midi Dress", "Confirmed")));
        String key = SharedPreferenceData.getSpreeToken();
        // The token saved on the device belongs to a shop user whose phone is the verified one,
        // which is what signing in by OTP means here.
        assertEquals(OrderFlow.PHONE, shop().user(key).get("phone_number").getAsString());

        OrderFlow.tap((RecyclerView) orders.getChildAt(0).findViewById(R.id.rv_order_in_order), "Floral Midi Dress");
        WebViewActivity page = app.waitFor(WebViewActivity.class);
        assertEquals("https://www.store.example/order_detail/" + number, page.getIntent().getStringExtra("url"));
        // The user's own page gets their session.
        assertEquals("https://www.store.example/order_detail/" + number, shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
        // The cookie for the page's URL carries that same token as api_key, so the page opens in
        // the user's session.
        assertTrue(CookieManager.getInstance().getCookie("https://www.store.example/order_detail/" + number).contains("api_key=" + key));
        page.onBackPressed();
        OrderFlow.back(app);

        // Signed in by the OTP, the user sees the orders straight away the next time.
        Touch.drawer(app.screen(), "My orders");
        NewOrderHistoryActivity again = app.waitFor(NewOrderHistoryActivity.class);
        App.idleUntil(() -> again.findViewById(R.id.rv_order_history_erp).isShown());
        // No OTP is entered this time; the list alone showing the order proves the saved session
        // is reused.
        assertTrue(App.texts(again).contains(number));
    }
}
