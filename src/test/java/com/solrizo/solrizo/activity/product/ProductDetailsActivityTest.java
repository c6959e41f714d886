package com.solrizo.solrizo.activity.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.product.ProductPage.fromHome;
import static com.solrizo.solrizo.activity.product.ProductPage.fromLink;
import static com.solrizo.solrizo.activity.product.ProductPage.loaded;
import static com.solrizo.solrizo.activity.product.ProductPage.row;
import static com.solrizo.solrizo.activity.product.ProductPage.rows;
import static com.solrizo.solrizo.activity.product.ProductPage.text;
import static org.junit.Assert.assertEquals;

public class ProductDetailsActivityTest extends AppTest {

    /** J25: a product of home's deals rail: its pictures, price, sizes, options, coupons, about, reviews and rails; then its other option. */
    @Test
    public void viewsAProductFromHome() {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity page = fromHome(app, 2, 1);
        View price = page.findViewById(R.id.cv_price_section);
        assertEquals("Oxford Blue Shirt ₹1199 M.R.P.  ₹1799 (Save ₹600)", text(price, R.id.tv_product_title) + " " + text(price, R.id.tv_selling_price)
                + " " + text(price, R.id.tv_marked_price) + " " + text(price, R.id.tv_saved_amount));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_header_images)).getAdapter().getItemCount());
        assertEquals("M, L, XL", rows((RecyclerView) page.findViewById(R.id.rv_product_sizes), R.id.tv_size));
        assertEquals("WELCOME10, FLAT200, MEN15", rows((RecyclerView) page.findViewById(R.id.rv_coupon_section), R.id.tv_coupon_code));
        App.idleUntil(() -> page.findViewById(R.id.cv_reviews_section).isShown() && page.findViewById(R.id.best_seller).isShown());
        assertEquals("A button-down in a soft oxford weave.", text(page, R.id.tv_product_description));
        assertEquals("4.0 Good shirt", text(page.findViewById(R.id.cv_reviews_section), R.id.tv_avg_rating) + " " + text(page, R.id.tv_review_title));
        assertEquals("Onyx Signet Ring, Linen White Shirt, Leather Braided Bracelet, Steel Chronograph Watch", rail(page, R.id.cv_recommended_products));
        assertEquals("Steel Chronograph Watch, Linen White Shirt, Leather Braided Bracelet, Onyx Signet Ring", rail(page, R.id.best_seller));
        assertEquals("Steel Chronograph Watch, Onyx Signet Ring", rail(page, R.id.other_brand));
        assertEquals("Leather Braided Bracelet", rail(page, R.id.cv_collection_products));
        assertEquals("Similar styles ₹1499", text(page, R.id.tv_sim_title) + " " + text(page, R.id.tv_rp_price));
        assertEquals("Seller :Solrizo", text(page, R.id.tv_seller_label));

        assertEquals("Oxford Blue Shirt", text(price, R.id.tv_variant_data));
        price.findViewById(R.id.tv_variant_data).performClick();
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_sizes), 1).findViewById(R.id.rl_content_holder).performClick();
        ProductDetailsActivity other = loaded(app.waitFor(ProductDetailsActivity.class));
        assertEquals("Linen White Shirt ₹1499", title(other));
    }

    /** J25: a product link from another app (shopapp://pdp/...) opens the product page. */
    @Test
    public void opensAProductLink() {
        ProductDetailsActivity page = fromLink(App.startAfterOnboarding(), "shopapp://pdp/rose-drop-earrings");
        assertEquals("Rose Drop Earrings ₹799", title(page));
    }

    /** The name and price the page shows. */
    static String title(ProductDetailsActivity page) {
        View price = page.findViewById(R.id.cv_price_section);
        return text(price, R.id.tv_product_title) + " " + text(price, R.id.tv_selling_price);
    }

    static String rail(ProductDetailsActivity page, int section) {
        return rows((RecyclerView) page.findViewById(section).findViewById(R.id.rv_recommended_products), R.id.tv_product_title);
    }
}
