/*
 * Exercises the bottom sheet the cart shows on Back. In INR the sheet offers cancel, exit and a
 * pager of offers loaded from the shop, while another currency leaves the cart straight away. Each
 * test seeds a cart with hasCart before starting the app, so the app already has a cart to open.
 * pressBack presses Back and waits for the sheet fragment to be added before returning it. The
 * tests then wait on the pager's adapter before touching any offer, because the offers arrive only
 * after the sheet appears.
 */
package com.solrizo.solrizo.fragment;

import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExitSheetDialogFragmentTest extends AppTest {

    /** Back in the cart (INR) offers the exit sheet: stay keeps the cart, an offer opens its page, exit leaves. */
    @Test
    public void backInTheCartOffersTheExitSheet() {
        hasCart(1011, 1);
        App app = App.startAfterOnboarding();
        final CartActivity cart = openCart(app);
        final ExitSheetDialogFragment sheet = pressBack(cart);
        // The adapter is set only once the offers have loaded. Clicking before that could race the
        // sheet's own setup.
        App.idleUntil(() -> ((ViewPager) sheet.getDialog().findViewById(R.id.exitOfferVP)).getAdapter() != null);
        sheet.getDialog().findViewById(R.id.btExitCancel).performClick();
        // Dismissal is asynchronous, so the test waits for the fragment to be removed before
        // checking that the cart stayed open.
        App.idleUntil(() -> !sheet.isAdded());
        assertFalse(cart.isFinishing());

        // Each Back press creates a new sheet; the dismissed one is not reused.
        ViewPager offers = (ViewPager) pressBack(cart).getDialog().findViewById(R.id.exitOfferVP);
        App.idleUntil(() -> offers.getAdapter() != null && offers.getChildCount() > 0);
        assertEquals(1, offers.getAdapter().getCount());
        offers.getChildAt(0).performClick();
        // The offer page carries the link from the shop's exit-intent template, which
        // TemplateActivity receives as its extra_link_url extra.
        assertEquals("/festive-sale", app.waitFor(TemplateActivity.class).getIntent().getStringExtra("extra_link_url"));

        pressBack(cart).getDialog().findViewById(R.id.btExitOk).performClick();
        assertTrue(cart.isFinishing());
    }

    /** With two offers the pager builds the second page too; tapping the page shown opens its own offer. */
    @Test
    public void tappingTheShownOfferOpensThatOffer() {
        // Appending a second template before the app starts gives the pager two pages to build.
        shop().data.getAsJsonObject("templates").getAsJsonArray("/exit_intent_app").add(Json.parse("{template_type: 'Template1', heading: 'Sale',"
                + " template_items: [{title: 'SALE', image_url: 'https://www.shop.example/images/banner/sale.png', link_url: '/sale', landing_page: 'listing', domain: 'solrizo'}]}"));
        hasCart(1011, 1);
        App app = App.startAfterOnboarding();
        ViewPager offers = (ViewPager) pressBack(openCart(app)).getDialog().findViewById(R.id.exitOfferVP);
        // A ViewPager also keeps the page next to the current one laid out, so both pages exist as
        // children at item 0.
        App.idleUntil(() -> offers.getAdapter() != null && offers.getChildCount() == 2);
        assertEquals(0, offers.getCurrentItem());
        // The shown page is found by its position on screen rather than by child index, so the tap
        // goes to the visible offer.
        shown(offers).performClick();
        assertEquals("/festive-sale", app.waitFor(TemplateActivity.class).getIntent().getStringExtra("extra_link_url"));
    }

    /** The page the pager shows: the one laid out where it has scrolled to. */
    private static View shown(ViewPager pager) {
        // The visible page is the child whose left edge sits exactly at the pager's current
        // horizontal scroll.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    /** With another currency, Back leaves the cart at once. */
    @Test
    public void backLeavesAtOnceOutsideInr() {
        hasCart(1011, 1);
        // Only INR gets the sheet; switching currency before start sends Back straight to
        // finishing.
        SharedPreferenceData.setCurrency("AED");
        CartActivity cart = openCart(App.startAfterOnboarding());
        cart.onBackPressed();
        // Gives anything posted by the Back press time to run, so a late sheet would still be
        // caught by the null check below.
        App.idleFor(200);
        assertTrue(cart.isFinishing());
        assertNull(cart.getSupportFragmentManager().findFragmentByTag(BottomSheetDialogFragment.class.getSimpleName()));
    }

    static ExitSheetDialogFragment pressBack(final CartActivity cart) {
        cart.onBackPressed();
        // The sheet is looked up under BottomSheetDialogFragment's simple name, not the
        // subclass's, so that is the tag it must be added with.
        App.idleUntil(() -> cart.getSupportFragmentManager().findFragmentByTag(BottomSheetDialogFragment.class.getSimpleName()) != null);
        return (ExitSheetDialogFragment) cart.getSupportFragmentManager().findFragmentByTag(BottomSheetDialogFragment.class.getSimpleName());
    }
}
