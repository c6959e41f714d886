/*
 * Drives the buy-one-get-one page from the home screen as a shopper would, then checks what
 * reached the test shop server. pickTwoAndBuy ticks two offer products and picks a size for each
 * in the sheet that opens. It then reads the variant id of every line in every server cart. The
 * other test sends the page to the background while its products load and checks that the list
 * still arrives. The pick helper finds a product only among the list's laid-out rows, so the class
 * sets a tall screen to keep more rows attached.
 */
package com.solrizo.solrizo.activity.bogo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.cart.Shopper;
import com.solrizo.solrizo.activity.productlisting.Browse;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1000dp")
public class BogoActivityTest extends AppTest {

    /** Two offer products of the tab picked, each in its size, go to the cart together. */
    @Test
    public void pickTwoAndBuy() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Buy one get one");
        final BogoActivity bogo = app.waitFor(BogoActivity.class);
        final RecyclerView products = bogo.findViewById(R.id.rv_bogo);
        App.idleUntil(() -> App.texts(bogo).containsAll(Arrays.asList("Oxford Blue Shirt", "Leather Braided Bracelet", "Onyx Signet Ring")));
        View buy = bogo.findViewById(R.id.btn_buy_now);

        pick(products, "Leather Braided Bracelet", "Free Size");
        // One pick is not enough: the buy button stays disabled until a second product has its
        // size.
        assertFalse(buy.isEnabled());
        pick(products, "Onyx Signet Ring", "10");
        assertTrue(buy.isEnabled());
        buy.performClick();

        app.waitFor(CartActivity.class);
        // A set, because only which variants were added is checked, not the cart or line order
        // they came in.
        Set<Long> variants = new HashSet<>();
        for (JsonObject cart : shop().carts.values())
            for (JsonElement line : cart.getAsJsonArray("line_items"))
                variants.add(line.getAsJsonObject().get("variant_id").getAsLong());
        assertEquals(new HashSet<>(Arrays.asList(1111L, 1122L)), variants);
    }

    /** Left for another app while its products load, the page asks for them again on coming back. */
    @Test
    public void reloadsTheProductsCancelledWhileAway() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Buy one get one");
        final BogoActivity bogo = app.waitFor(BogoActivity.class);
        // Leaves before the product list has arrived. Shopper.back then brings the same unfinished
        // page to the front and restarts it.
        Touch.home(bogo);
        Shopper.back(app);
        App.idleUntil(() -> App.texts(bogo).containsAll(Arrays.asList("Oxford Blue Shirt", "Onyx Signet Ring")));
        assertFalse(bogo.findViewById(R.id.fl_progress_bar_holder).isShown());
    }

    /** Ticks the product's box and picks its size in the sheet that opens. */
    private static void pick(RecyclerView products, String name, String size) {
        for (int i = 0; i < products.getChildCount(); i++)
            if (App.texts(products.getChildAt(i)).contains(name))
                products.getChildAt(i).findViewById(R.id.fl_checkbox_holder).performClick();
        // The closed sheet from an earlier pick can still be the latest dialog. Waiting for one
        // that is showing keeps the size tap from going to the old sheet.
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        App.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), size);
        // Waits for the sheet to close, so the next step sees the app after the size has been
        // taken.
        App.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
