/*
 * Drives the home screen after onboarding and checks what the backend gives it. One test moves
 * from the men's template to the women's tab and follows a category into a product listing. The
 * other waits for the stored backend config. Both start with App.startAfterOnboarding and wait for
 * HomePageActivity, then poll with App.idleUntil because the template and config arrive after the
 * screen opens.
 */
package com.solrizo.solrizo.activity.homepage;

import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The templated home and its tabs; the backend config it asks for. Its location upload is LocationHelperTest's;
 * its toolbar's search, wishlist and cart open the first screens of SearchActivityTest, WishListActivityTest and the cart tests.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class HomePageActivityTest extends AppTest {

    @Test
    public void tabsShowTheServersTemplatesAndItemsOpenTheirPages() {
        App app = App.startAfterOnboarding();
        final HomePageActivity home = app.waitFor(HomePageActivity.class);
        // "New in for him" shows that the men's template is the one loaded first, before any tab
        // is tapped.
        App.idleUntil(() -> App.texts(home).contains("New in for him"));

        App.tap(home, "Women");
        App.idleUntil(() -> App.texts(home).contains("New in for her"));
        // The Women tap also clears the men-tab flag kept in SharedPreferenceData.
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
        // The WhatsApp number is the only value waited on; the four asserts after it read without
        // waiting, so they must already be stored by the time it is.
        App.idleUntil(() -> "919800012345".equals(SharedPreferenceData.getCSWhatsAppNumber()));
        assertTrue(SharedPreferenceData.shouldEnableQnA());
        assertTrue(SharedPreferenceData.shouldEnableWhatsAppFab());
        assertEquals("https://www.shop.example/images/banner/refer-earn.png", SharedPreferenceData.getReferEarnImageUrl());
        assertEquals("https://www.shop.example/images/banner/style-tips.png", SharedPreferenceData.getStyleTipsImageUrl());
    }
}
