package com.solrizo.solrizo.activity.payment;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.back;
import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.payment.PaymentActivityTest.openPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayUGatewayActivityTest extends AppTest {

    /**
     * Paying by debit card opens the gateway's page (a plain stand-in: the billing service is not rebuilt); when
     * the page reaches the gateway's return address, the order-status check answers unpaid and the app goes back to
     * the cart, which keeps its items. The JVM's WebView shows no pages, so the test reads the page and follows its link.
     */
    @Test
    public void unpaidGatewayGoesBackToTheCart() throws Exception {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        PaymentActivity payment = openPayment(app);
        payment.findViewById(R.id.csl_debit_card).performClick();
        assertEquals("Pay now", ((android.widget.TextView) payment.findViewById(R.id.btn_proceed_to_payment)).getText().toString());
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        PayUGatewayActivity gateway = app.waitFor(PayUGatewayActivity.class);

        WebView page = (WebView) gateway.findViewById(R.id.wv_gateway);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.shop.example/api/v1/payuwebview?guest_token=guest-cart&currency=INR&paymentmode=DC&authenticationkey="));
        String paid = link(url, "Pay");
        shadowOf(page).getWebViewClient().onPageFinished(page, paid);

        CartActivity back = app.waitFor(CartActivity.class);
        Intent opened = back.getIntent();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(gateway.isFinishing());
        assertTrue(shop().orders.isEmpty());
        assertEquals(1, shop().cartCount("guest-cart"));
    }

    /** A failed payment says so on the way back to the cart. */
    @Test
    public void failedPaymentSaysSo() throws Exception {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        PaymentActivity payment = openPayment(app);
        payment.findViewById(R.id.csl_paytm).performClick();
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        WebView page = (WebView) app.waitFor(PayUGatewayActivity.class).findViewById(R.id.wv_gateway);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.shop.example/api/v1/paytmwebview?") && url.contains("&payment_mode=DC&"));
        shadowOf(page).getWebViewClient().onPageFinished(page, link(url, "Fail"));
        app.waitFor(CartActivity.class);
        assertEquals("Payment failed! Please try again", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the app while the order-status check runs: back on the gateway, the check runs again and goes on. */
    @Test
    public void statusCheckGoesOnAfterLeavingTheApp() throws Exception {
        JsonObject cart = hasCart(1011, 1);
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        PaymentActivity payment = openPayment(app);
        payment.findViewById(R.id.csl_debit_card).performClick();
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        PayUGatewayActivity gateway = app.waitFor(PayUGatewayActivity.class);
        WebView page = (WebView) gateway.findViewById(R.id.wv_gateway);
        shadowOf(page).getWebViewClient().onPageFinished(page, link(shadowOf(page).getLastLoadedUrl(), "Pay"));
        Touch.home(gateway);
        back(app);
        app.waitFor(CartActivity.class);
        assertTrue(gateway.isFinishing());
    }

    /** The address of the link with this text on the gateway's page. */
    static String link(String page, String text) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            Matcher link = Pattern.compile("<a href='([^']+)'>" + text + "</a>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(link.find());
            return link.group(1);
        }
    }
}
