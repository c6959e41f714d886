/*
 * Checks how NotificationHandlingActivity turns an incoming link into the next screen. Each case
 * resolves the link through the app's manifest, launches the handler activity with it, and then
 * reads the next activity the application starts. route() compares that activity's class, or the
 * package for links handed to the browser, and checks listed extras in key/value pairs. Later
 * tests cover app-link extras, the saved utm source and its logged entry event, tracking
 * parameters that follow an id, and the order in which the handler's checks are tried.
 */
package com.solrizo.solrizo;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.feedback.CustomerFeedbackActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.PromotionActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.ActivityForgotPassword;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Deep links and notification taps, routed by NotificationHandlingActivity. */
public class NotificationHandlingActivityTest extends AppTest {

    /**
     * Package used as the outside browser; a link sent outside the app shows up as this package on
     * the started intent.
     */
    private static final String CHROME = "com.android.chrome";
    /**
     * Robolectric's application, shared by open() for package lookups and for reading started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installBrowser() {
        // Registers the browser for http, https and the app's own scheme, so links the handler
        // passes outside the app can resolve.
        for (String scheme : new String[]{"http", "https", "shopapp"}) App.install(CHROME, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":")));
    }

    /** Opens the link as the system does (through the manifest's filters); the screen the app then starts. */
    private Intent open(Intent view) {
        // Restricting resolution to the app's package keeps the browser registered in
        // installBrowser from being chosen.
        view.setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        // Fails early if the manifest's intent filters no longer send this link to the handler
        // activity.
        assertEquals(NotificationHandlingActivity.class.getName(), target.activityInfo.name);
        // setup() runs create, start and resume, so the handler finishes routing before the next
        // started activity is read.
        Robolectric.buildActivity(NotificationHandlingActivity.class, view).setup();
        // Null if the handler started nothing; route() would then fail on getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent open(String url) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Checks the screen a link opens and the extras it hands over (key, value pairs). */
    private void route(String url, String screen, String... extras) {
        Intent next = open(url);
        // Outside links are built with only a package, so the package stands in for the class
        // name.
        String opened = next.getComponent() != null ? next.getComponent().getClassName() : next.getPackage();
        assertEquals(url, screen, opened);
        // String.valueOf makes a missing extra compare as "null". An odd count of extras throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) assertEquals(url, extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
    }

    @Test
    public void eachRouteOpensItsScreen() {
        String site = "https://www.shopapp.example";
        route(site + "/review_rating/R1001", CustomerFeedbackActivity.class.getName());
        // With the custom scheme the host is part of the link url, and the app query parameter
        // becomes the sub-domain, here "studio".
        route("shopapp://productlisting/women/rings?app=studio", ProductListingActivity.class.getName(),
                "extra_link_url", "women/rings?app=studio", "extra_sub_domain", "studio");
        route(site + "/template/festive-sale", TemplateActivity.class.getName(), "extra_link_url", "/festive-sale");
        route("shopapp://pdp/oxford-blue-shirt", ProductDetailsActivity.class.getName(), "extra_slug", "oxford-blue-shirt");
        route(site + "/home_fab", PromotionActivity.class.getName());
        // Without an app parameter the sub-domain is "solrizo", and the path after /productlisting
        // is handed over with its leading slash.
        route(site + "/productlisting/women", ProductListingActivity.class.getName(),
                "extra_link_url", "/women", "extra_sub_domain", "solrizo");
        route(site + "/ordertrack?order_number=R1001", OrderDetailsActivity.class.getName(), "extra_order_number", "R1001");
        route("http://www.shopapp.example/invite_referral", InviteReferralActivity.class.getName());
        route("http://www.shopapp.example/sign_in", LoginUserActivity.class.getName());
        route(site + "/", HomePageActivity.class.getName());
        route(site + "/store_locator", StoreLocatorActivity.class.getName());
        route(site + "/user/password/edit?reset_password_token=tok9", ActivityForgotPassword.class.getName(), "token", "tok9");
        route(site + "/policy/privacy", WebViewActivity.class.getName(), "url", "policy/privacy", "title", "PRIVACY POLICY");
        route(site + "/about", WebViewActivity.class.getName(), "url", "about", "title", "ABOUT US");
        route(site + "/orders/R1001", CartActivity.class.getName());
        route(site + "/products/oxford-blue-shirt?utm_source=mail", ProductDetailsActivity.class.getName(),
                "extra_slug", "oxford-blue-shirt", "extra_slug_data", "?utm_source=mail");
        // A products path with no slug opens the listing with an empty search query.
        route(site + "/products/", ProductListingActivity.class.getName(), "extra_search_query", "");
        // A host other than the site itself opens in the web view with the full url and the fixed
        // title "SHOPAPP".
        route("https://lookbook.shopapp.example/summer", WebViewActivity.class.getName(),
                "url", "https://lookbook.shopapp.example/summer", "title", "SHOPAPP");
        route(site + "/sale?browser_only=true", CHROME);
        // A pdp link with no slug after it is not handled in the app and goes to the browser.
        route("shopapp://pdp", CHROME);
    }

    @Test
    public void appLinkWithoutLinkAndUtmSource() throws Exception {
        // A Facebook App Link carries its target in the extras.
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "shopapp://pdp/oxford-blue-shirt");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shopapp.example/fb?utm_source=facebook"))
                .putExtra("app_id", 1234L).putExtra("al_applink_data", appLink);
        Intent next = open(view);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oxford-blue-shirt", next.getStringExtra("extra_slug"));

        // The entry is logged with its source and the source is kept for the orders that follow.
        assertEquals("facebook", SharedPreferenceData.getUtmSource());
        // The entry event reaches the test shop server asynchronously, so the test waits for it
        // before reading it.
        waitFor(() -> shop().events.stream().anyMatch(e -> "ENTRY POINT".equals(e.get("event_title").getAsString())));
        JsonObject entry = shop().events.stream().filter(e -> "ENTRY POINT".equals(e.get("event_title").getAsString())).findFirst().get();
        assertEquals("facebook", entry.get("event_value").getAsString());

        // Without a link the app opens at home.
        Robolectric.buildActivity(NotificationHandlingActivity.class, new Intent(app, NotificationHandlingActivity.class)).setup();
        assertEquals(HomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Links from a mail carry tracking parameters after the order number or the token; a link without its id opens home. */
    @Test
    public void linksWithTrackingParameters() {
        String site = "https://www.shopapp.example";
        route(site + "/ordertrack?order_number=R1001&utm_source=mail", OrderDetailsActivity.class.getName(), "extra_order_number", "R1001");
        route(site + "/user/password/edit?reset_password_token=tok9&utm_source=mail", ActivityForgotPassword.class.getName(), "token", "tok9");
        // ordertrack without order_number has no id to open, so the user lands on home.
        route(site + "/ordertrack", HomePageActivity.class.getName());
    }

    /** The checks run in order and the first that matches wins. */
    @Test
    public void firstMatchingCheckWins() {
        String site = "https://www.shopapp.example";
        // browser_only comes before every in-app route.
        route(site + "/productlisting/women?browser_only=true", CHROME);
        // "/template" anywhere comes before the shopapp://template/ check, which keeps its leading slash.
        route("shopapp://template/festive-sale", TemplateActivity.class.getName(), "extra_link_url", "/festive-sale");
        // review_rating/ comes before /template.
        route(site + "/review_rating/template", CustomerFeedbackActivity.class.getName());
        // /productlisting/ comes before /ordertrack and /products/.
        route(site + "/productlisting/products/rings", ProductListingActivity.class.getName(), "extra_link_url", "/products/rings");
        // /orders/ comes before /products/.
        route(site + "/orders/products/ring", CartActivity.class.getName());
        // The site's home matches exactly: with a path it falls through to the web view.
        route(site + "/index", WebViewActivity.class.getName(), "url", site + "/index");
    }
}
