/*
 * Opens the deals page from the home screen, waits for its four deals, and buys one from its card.
 * Buy Now opens a size sheet, and picking a size puts that variant in the server cart and opens
 * the cart. card looks only among the rows laid out as children and returns null until the named
 * one is there, which is why the test waits for it.
 */
package com.solrizo.solrizo.activity.deals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.productlisting.Browse;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "w360dp-h1000dp")
public class AppyHoursActivityTest extends AppTest {

    /** The deals of the tab, one bought in a size from its card straight into the cart. */
    @Test
    public void dealQuickAddToCart() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Appy hours");
        final AppyHoursActivity deals = app.waitFor(AppyHoursActivity.class);
        final RecyclerView cards = deals.findViewById(R.id.rv_deals_products);
        // The adapter may not be set yet when the page opens, so the check guards against null
        // before counting.
        App.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 4);
        assertEquals("Appy hours", deals.getSupportActionBar().getTitle());

        App.idleUntil(() -> card(cards, "Oxford Blue Shirt") != null);
        // The card shows the name, the deal price, the price before, and the action, in that
        // order.
        assertEquals(Arrays.asList("Oxford Blue Shirt", "₹1199", "₹1799", "Buy Now"), App.texts(card(cards, "Oxford Blue Shirt")));
        card(cards, "Oxford Blue Shirt").findViewById(R.id.tv_buy_now_action).performClick();
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        App.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "L");

        app.waitFor(CartActivity.class);
        List<Long> variants = new ArrayList<>();
        for (JsonObject cart : shop().carts.values())
            for (JsonElement line : cart.getAsJsonArray("line_items"))
                variants.add(line.getAsJsonObject().get("variant_id").getAsLong());
        // A list rather than a set: exactly one line, for the size L variant, across all server
        // carts.
        assertEquals(Arrays.asList(1082L), variants);
    }

    private static View card(RecyclerView cards, String name) {
        for (int i = 0; i < cards.getChildCount(); i++)
            if (App.texts(cards.getChildAt(i)).contains(name))
                return cards.getChildAt(i);
        return null;
    }
}
