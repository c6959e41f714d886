package com.solrizo.solrizo.activity.productlisting;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import models.responsemodel.productlisting.PdpParcelableData;
import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1000dp")
public class ProductListingActivityTest extends AppTest {

    /** J15: a home tile opens its listing; a heart keeps the product; the list view; a product opens its page. */
    @Test
    public void browseListing() {
        App app = Browse.home();
        Browse.tap(app.screen(), "Shirts");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(listing).contains("Oxford Blue Shirt"));
        assertEquals("Shirts", listing.getSupportActionBar().getTitle());
        assertTrue(App.texts(listing).containsAll(Arrays.asList("Products: 2", "Oxford Blue Shirt", "₹1199", "Linen White Shirt", "₹1499")));

        RecyclerView products = listing.findViewById(R.id.rv_products);
        ImageView heart = products.getChildAt(0).findViewById(R.id.iv_wish_list_icon);
        heart.performClick();
        App.idleFor(100);
        heart = products.getChildAt(0).findViewById(R.id.iv_wish_list_icon);
        assertEquals(R.drawable.ic_wishlist_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(SharedPreferenceWishListData.getWishedProductIds().contains("1080"));

        Browse.tap(listing, "List");
        App.idleFor(100);
        assertEquals(1, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        assertTrue(App.texts(listing).contains("Grid"));

        Browse.tap(listing, "Linen White Shirt");
        Intent product = App.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(109, ((PdpParcelableData) product.getParcelableExtra("extra_pdp_data")).getProductId());
    }
}
