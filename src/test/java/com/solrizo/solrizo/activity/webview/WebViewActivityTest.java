/*
 * Checks the web view screen reached two ways: from the drawer's Help entry and from a deep link
 * to a site page. Each test reads the URL the WebView last loaded through its Robolectric shadow.
 */
package com.solrizo.solrizo.activity.webview;

import android.webkit.WebView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages: the drawer's help, a site page from a deep link (the user's own order page: NewOrderHistoryActivityTest). */
@Config(qualifiers = "w360dp-h2000dp")
public class WebViewActivityTest extends AppTest {

    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl();
    }

    @Test
    public void drawerHelpOpensTheHelpPage() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        Touch.drawer(home, "Help");
        // The help URL is checked exactly as built, double slash included.
        assertEquals("https://www.shop.example//help", loaded(app.waitFor(WebViewActivity.class)));
    }

    @Test
    public void sitePageFromADeepLinkShowsItsTitle() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        // The link's host differs from the one loaded; only the path carries over, and the page
        // title shows in capitals.
        app.openLink("https://www.shopapp.example/policy/returns");
        WebViewActivity page = app.waitFor(WebViewActivity.class);
        assertEquals("https://www.shop.example/policy/returns", loaded(page));
        assertTrue(App.texts(page).contains("RETURN POLICY"));
    }
}
