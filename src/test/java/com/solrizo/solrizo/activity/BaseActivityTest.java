/*
 * Drives the navigation drawer on a tall screen so every entry fits. Each test starts the app
 * after onboarding, opens the drawer on home and taps entries by their text. The tests then check
 * the opened screen's intent, the shared preferences the choice writes (sub-domain, currency,
 * language), the theme's toolbar colour, and the outside intents for rating and sharing. Currency
 * and language changes are checked by seeing a new HomePageActivity instance.
 */
package com.solrizo.solrizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer: server menu, brand themes, currency, language, "More", rate and share. */
@Config(qualifiers = "w360dp-h2000dp")
public class BaseActivityTest extends AppTest {

    /**
     * Resolves the theme's toolbar_color attribute with references followed, so value.data holds
     * the final colour int. This lets two themes be compared without reading any view.
     */
    private static int toolbarColor(BaseActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.toolbar_color, value, true);
        return value.data;
    }

    @Test
    public void menuFromTheServerOpensItsLinks() {
        App app = App.startAfterOnboarding();
        final HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        // The menu comes from the server, so the test waits until one of its last entries is shown
        // before reading the texts.
        App.idleUntil(() -> App.texts(home).contains("Shipping Policy"));
        List<String> texts = App.texts(home);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Hi, Guest", "Women", "Men", "Festive Sale", "My cart", "More")));

        View drawer = home.findViewById(R.id.nav_view);
        // Three taps walk down nested levels; the leaf's link becomes the listing's link url.
        App.tap(drawer, "Women");
        App.tap(drawer, "Jewellery");
        App.tap(drawer, "Earrings");
        ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        assertEquals("/women/earrings", listing.getIntent().getStringExtra("extra_link_url"));
        assertEquals("solrizo", listing.getIntent().getStringExtra("extra_sub_domain"));
    }

    @Test
    public void studioTileOpensStudioInItsThemeAndSolrizoComesBack() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        // Taken before switching, so the return to the default brand can be checked against it.
        int solrizo = toolbarColor(home);
        App.tap(home, "Studio");

        final TemplateActivity studio = app.waitFor(TemplateActivity.class);
        assertEquals("studio", SharedPreferenceData.getCurrentSubDomain());
        // The studio theme sets its own toolbar colour, which tells the two brands apart.
        assertEquals(studio.getResources().getColor(R.color.studio_black_color), toolbarColor(studio));
        App.idleUntil(() -> App.texts(studio).contains("The Studio edit"));
        assertTrue(App.texts(studio).contains("Studio"));

        // The studio screen has its own drawer, which loads the studio menu.
        Touch.openDrawer(app.waitFor(TemplateActivity.class));
        App.idleUntil(() -> App.texts(studio).contains("Studio Dresses"));
        App.tap(studio, "Solrizo");
        HomePageActivity back = app.waitFor(HomePageActivity.class);
        assertEquals("solrizo", SharedPreferenceData.getCurrentSubDomain());
        assertEquals(solrizo, toolbarColor(back));

        // Touch.drawer opens the drawer and taps the entry; the second call taps a studio menu
        // item on the new TemplateActivity.
        Touch.drawer(back, "Studio");
        Touch.drawer(app.waitFor(TemplateActivity.class), "Studio Look Book");
        final TemplateActivity lookBook = app.waitFor(TemplateActivity.class);
        App.idleUntil(() -> App.texts(lookBook).contains("Studio gowns"));
    }

    @Test
    public void aNewCurrencyRestartsHomeWithItsPrices() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        App.tap(home, "Change currency");
        // The currency choices appear in a dialog, so the tap looks in that dialog's window and
        // not in the activity.
        App.tap(Touch.dialog().getWindow().getDecorView(), "USD");
        assertEquals("USD", SharedPreferenceData.getCurrency());

        final HomePageActivity restarted = app.waitFor(HomePageActivity.class);
        // A different instance proves home was restarted and not just refreshed.
        assertTrue(restarted != home);
        // Prices are reloaded with the new currency; a text that starts with "$" shows USD prices
        // arrived.
        App.idleUntil(() -> App.texts(restarted).stream().anyMatch(text -> text.startsWith("$")));
    }

    @Test
    public void hindiShowsTheAppsStringsInHindi() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        App.tap(home, "Change language");
        App.tap(Touch.dialog().getWindow().getDecorView(), "हिंदी");
        assertEquals("hi", SharedPreferenceData.getPreferredLanguage());

        HomePageActivity restarted = app.waitFor(HomePageActivity.class);
        assertTrue(restarted != home);
        // Category names come from the restarted screen in Hindi, which shows the new locale took
        // effect.
        assertTrue(App.texts(restarted).toString(), App.texts(restarted).containsAll(java.util.Arrays.asList("पुरुष", "महिलाएँ")));
        Touch.openDrawer(app.waitFor(HomePageActivity.class));
        assertTrue(App.texts(restarted).contains("मेरा कार्ट"));
    }

    @Test
    public void moreSheetShowsTheTestimonials() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        App.tap(home, "More");
        final Dialog sheet = Touch.dialog();
        App.idleUntil(() -> App.texts(sheet.getWindow().getDecorView()).contains("Quick delivery and the earrings look just like the pictures."));
    }

    @Test
    public void rateAndShareGoToTheStoreAndTheShareSheet() {
        // Registers a store app for the market link, so "Rate the app" has somewhere to go.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solrizo.solrizo"));
        App.install("com.android.vending", store);

        App app = App.startAfterOnboarding();
        HomePageActivity home = Touch.openDrawer(app.waitFor(HomePageActivity.class));
        App.tap(home, "Rate the app");
        Touch.openDrawer(app.waitFor(HomePageActivity.class));
        App.tap(home, "Share the app");
        // follow() lets the pending outside intents go through; the rate intent is then second to
        // last and the share intent last in app.outside.
        app.follow();
        assertEquals(store.getData(), app.outside.get(app.outside.size() - 2).getData());
        Intent share = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solrizo.solrizo", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
