package com.solrizo.solrizo.helpers;

import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import shopserver.Json;
import shopserver.State;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.product.ProductPage.fromHome;
import static com.solrizo.solrizo.activity.product.ProductPage.fromLink;
import static com.solrizo.solrizo.activity.product.ProductPage.opened;
import static com.solrizo.solrizo.activity.product.ProductPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CartHelperTest extends AppTest {

    /**
     * The size picked on the product page goes into the server's cart and the button turns to "Go to cart";
     * the next product page's badge shows the server's count, and its Buy now adds and opens the cart.
     */
    @Test
    public void addsToCartWithThePickedSize() throws Exception {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity page = fromHome(app, 2, 1);
        assertEquals("0", badge(page));
        pickSize(page, 1);
        Button add = footer(page, R.id.btn_add_to_cart);
        add.performClick();
        App.idleUntil(() -> add.getText().toString().equals("Go to cart"));
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1082 x1", lines());
        assertEquals(1, SharedPreferenceData.getCartCount());

        row((RecyclerView) page.findViewById(R.id.best_seller).findViewById(R.id.rv_recommended_products), 0).findViewById(R.id.ll_content_holder).performClick();
        ProductDetailsActivity watch = opened(app, app.screens.size());
        assertEquals("1", badge(watch));
        footer(watch, R.id.btn_buy_now).performClick();
        App.idleUntil(() -> SharedPreferenceData.getCartCount() == 2);
        assertEquals("1082 x1, 1101 x1", lines());
        assertEquals(CartActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    /** Size not chosen: with several sizes, Add to cart and Buy now ask for one and send nothing. */
    @Test
    public void asksForASizeFirst() {
        ProductDetailsActivity page = fromHome(App.startAfterOnboarding(), 2, 1);
        footer(page, R.id.btn_add_to_cart).performClick();
        assertEquals("Please select a size", ShadowToast.getTextOfLatestToast());
        footer(page, R.id.btn_buy_now).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        App.idleFor(500);
        assertTrue(shop().carts.isEmpty());
        assertEquals("Add to cart", footer(page, R.id.btn_add_to_cart).getText().toString());
    }

    /**
     * Out of stock: a product without stock offers the wishlist instead, a size without stock cannot be picked,
     * and a size sold out after the page loaded is refused by the server with its reason.
     */
    @Test
    public void outOfStockIsNotAdded() {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity pendant = fromLink(app, "shopapp://pdp/gold-chain-pendant");
        assertTrue(pendant.findViewById(R.id.csl_pdp_footer_actions_movable).findViewById(R.id.csl_oos_holder).isShown());
        assertEquals("Add to wishlist", footer(pendant, R.id.btn_add_to_wish_list).getText().toString());

        ProductDetailsActivity dress = fromLink(app, "shopapp://pdp/black-wrap-dress");
        View small = row((RecyclerView) dress.findViewById(R.id.rv_product_sizes), 0).findViewById(R.id.tv_size);
        assertEquals("S", ((android.widget.TextView) small).getText().toString());
        assertFalse(small.isEnabled());

        pickSize(dress, 1);
        State.variant(shop().product(106), 1062).addProperty("stock", 0);
        footer(dress, R.id.btn_add_to_cart).performClick();
        App.idleUntil(() -> "Sorry, Black Wrap Dress in size M is out of stock".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Add to cart", footer(dress, R.id.btn_add_to_cart).getText().toString());
        assertTrue(shop().carts.isEmpty());
        assertEquals(0, SharedPreferenceData.getCartCount());
    }

    static void pickSize(ProductDetailsActivity page, int position) {
        row((RecyclerView) page.findViewById(R.id.rv_product_sizes), position).findViewById(R.id.tv_size).performClick();
    }

    static Button footer(ProductDetailsActivity page, int button) {
        return page.findViewById(R.id.csl_pdp_footer_actions_movable).findViewById(button);
    }

    /** The server's cart of the app's guest token: "variant xquantity" per line. */
    static String lines() {
        StringBuilder lines = new StringBuilder();
        for (com.google.gson.JsonElement e : Json.array(shop().carts.get(SharedPreferenceData.getGuestToken()), "line_items")) {
            lines.append(lines.length() == 0 ? "" : ", ").append(Json.num(e.getAsJsonObject(), "variant_id")).append(" x").append(Json.num(e.getAsJsonObject(), "quantity"));
        }
        return lines.toString();
    }

    /** The count the toolbar's cart badge draws. */
    static String badge(ProductDetailsActivity page) throws Exception {
        LayerDrawable icon = (LayerDrawable) ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getIcon();
        Field count = BadgeDrawable.class.getDeclaredField("count");
        count.setAccessible(true);
        return (String) count.get(icon.findDrawableByLayerId(R.id.ic_badge));
    }
}
