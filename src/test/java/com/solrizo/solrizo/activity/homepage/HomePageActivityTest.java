package com.solrizo.solrizo.activity.homepage;

import android.location.Location;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.search.SearchActivity;
import com.solrizo.solrizo.activity.wishlist.WishListActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: the templated home and its tabs; J14: the backend config it asks for; its location upload and toolbar. */
@Config(qualifiers = "w360dp-h1200dp")
public class HomePageActivityTest extends AppTest {

    @Test
    public void tabsShowTheServersTemplatesAndItemsOpenTheirPages() {
        App app = App.startAfterOnboarding();
        final HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.idleUntil(() -> App.texts(home).contains("New in for him"));

        App.tap(home, "Women");
        App.idleUntil(() -> App.texts(home).contains("New in for her"));
        assertFalse(SharedPreferenceData.isMenTabSelected());

        App.idleUntil(() -> App.texts(home).contains("Necklaces"));
        App.tap(home, "Necklaces");
        ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        assertEquals("/women/necklaces", listing.getIntent().getStringExtra("extra_link_url"));
        assertEquals("solrizo", listing.getIntent().getStringExtra("extra_sub_domain"));
    }

    @Test
    public void theBackendConfigIsKept() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        App.idleUntil(() -> "919800012345".equals(SharedPreferenceData.getCSWhatsAppNumber()));
        assertTrue(SharedPreferenceData.shouldEnableQnA());
        assertTrue(SharedPreferenceData.shouldEnableWhatsAppFab());
        assertEquals("https://www.shop.example/images/banner/refer-earn.png", SharedPreferenceData.getReferEarnImageUrl());
        assertEquals("https://www.shop.example/images/banner/style-tips.png", SharedPreferenceData.getStyleTipsImageUrl());
    }

    @Test
    public void aNewLocationIsSentAndItsAreaKept() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        Location colaba = new Location("gps");
        colaba.setLatitude(18.91);
        colaba.setLongitude(72.82);
        SharedPreferenceData.setUserLocation(colaba);
        App.idleUntil(() -> "Colaba, Mumbai".equals(SharedPreferenceData.getUserAddress()));
    }

    @Test
    public void toolbarOpensSearchWishlistAndCart() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_search);
        app.waitFor(SearchActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_wish_list);
        app.waitFor(WishListActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        app.waitFor(CartActivity.class);
    }
}
