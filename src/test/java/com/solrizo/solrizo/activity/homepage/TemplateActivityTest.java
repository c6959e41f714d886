/*
 * Opens the Festive Sale template page from the women's tab and taps three of its items in turn.
 * The sale banner leads into a listing, spin-and-win leads a guest into sign-in, and
 * refer-a-friend leads into the invite screen. Each tap goes to the same template page, which
 * stays open beneath the screens it starts.
 */
package com.solrizo.solrizo.activity.homepage;

import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;

/** A template page opened from the home page, and where its items lead (listing, spin, refer). */
@Config(qualifiers = "w360dp-h2000dp")
public class TemplateActivityTest extends AppTest {

    @Test
    public void homeOpensTheTemplatePageWhoseItemsOpenTheirPages() {
        App app = App.startAfterOnboarding();
        final HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.tap(home, "Women");
        // The women's template loads after the tab tap, so the tile is waited for rather than
        // tapped at once.
        App.idleUntil(() -> App.texts(home).contains("Festive Sale"));
        App.tap(home, "Festive Sale");

        final TemplateActivity page = app.waitFor(TemplateActivity.class);
        assertEquals("/festive-sale", page.getIntent().getStringExtra("extra_link_url"));
        // The four texts come from the page's server template, which loads after the page opens.
        App.idleUntil(() -> App.texts(page).containsAll(java.util.Arrays.asList("Festive Sale", "Up to 40% off", "Play and earn", "Sale by category")));
        App.tap(page, "Shop the sale");
        assertEquals("/sale", app.waitFor(ProductListingActivity.class).getIntent().getStringExtra("extra_link_url"));
        // without a signed-in user, spin-and-win asks to sign in first
        App.tap(page, "Spin and win");
        app.waitFor(LoginUserActivity.class);
        App.tap(page, "Refer a friend");
        app.waitFor(InviteReferralActivity.class);
    }
}
