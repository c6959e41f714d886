/*
 * Tests the wishlist for a guest, whose ids are kept in SharedPreferenceWishListData, and for a
 * logged-in user, whose list lives on the shop server, with moves between wishlist and cart in
 * both directions. openWishList opens the screen from the home menu and waits for its progress
 * holder to hide, so callers get a loaded list; list returns the screen's RecyclerView.
 */
package com.solrizo.solrizo.activity.wishlist;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.cart.Shopper;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.ASHA;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.isLoggedIn;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WishListActivityTest extends AppTest {

    /** A guest's wishlist (kept on the phone): out-of-stock items left out, one removed, one moved to the cart in a size. */
    @Test
    public void guestRemovesOneAndMovesOneToTheCart() {
        // Three ids are stored but two rows show; the final set {1070} traces it: 1010 is removed,
        // 1050 is moved, and 1070 is never listed yet stays in storage.
        for (String id : new String[]{"1010", "1050", "1070"}) SharedPreferenceWishListData.setWishedProductId(id);
        final WishListActivity screen = openWishList(App.startAfterOnboarding());
        assertEquals(2, list(screen).getAdapter().getItemCount());
        assertEquals("Rose Drop Earrings", text(row(list(screen), 0), R.id.tv_product_title));

        row(list(screen), 0).findViewById(R.id.iv_remove_icon).performClick();
        App.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertFalse(SharedPreferenceWishListData.getWishedProductIds().contains("1010"));

        row(list(screen), 0).findViewById(R.id.tv_move_to_cart).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // Row 1 of the size dialog is picked, and the cart line checked below has variant 1052.
        row((RecyclerView) sizes.findViewById(R.id.rv_sizes), 1).findViewById(R.id.tv_size).performClick();
        // The empty state showing is the signal that the move has finished.
        App.idleUntil(() -> screen.findViewById(R.id.ll_empty_state).getVisibility() == View.VISIBLE);
        // A guest's cart is looked up on the shop by the guest token the app stored.
        JsonObject cart = shop().carts.get(SharedPreferenceData.getGuestToken());
        assertEquals(1052, Json.num(Json.array(cart, "line_items").get(0).getAsJsonObject(), "variant_id"));
        assertEquals(new HashSet<>(Arrays.asList("1070")), SharedPreferenceWishListData.getWishedProductIds());
    }

    /** A logged-in user's wishlist is the server's: removing there, and moving from the cart adds there. */
    @Test
    public void userWishListIsKeptOnTheServer() {
        hasCart(1081, 1);
        // Setup runs before the app starts: the cart, a logged-in session and one wished product
        // on the server.
        isLoggedIn();
        shop().wishlist(ASHA).add(1010L);
        App app = App.startAfterOnboarding();
        final CartActivity cart = openCart(app);
        // Moving the cart line seeded with 1081 must add 1080 to the server wishlist.
        row(cart, R.id.rv_cart_items, 0).findViewById(R.id.tv_move_to_wish_list_action).performClick();
        App.idleUntil(() -> shop().wishlist(ASHA).contains(1080L));

        shadowOf(cart).clickMenuItem(R.id.action_wish_list);
        final WishListActivity screen = app.waitFor(WishListActivity.class);
        App.idleUntil(() -> list(screen).getAdapter().getItemCount() == 2);
        // With 1010 and 1080 listed, removing row 0 leaves only 1080, so row 0 is 1010.
        row(list(screen), 0).findViewById(R.id.iv_remove_icon).performClick();
        App.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(new HashSet<>(Arrays.asList(1080L)), shop().wishlist(ASHA));
        assertTrue(SharedPreferenceData.isUserLogin());
    }

    /** A guest's emptied wishlist, after moving its item back from the cart, lists it again without the empty state. */
    @Test
    public void emptyStateGoesWhenTheWishListFillsAgain() {
        SharedPreferenceWishListData.setWishedProductId("1010");
        App app = App.startAfterOnboarding();
        final WishListActivity screen = openWishList(app);
        row(list(screen), 0).findViewById(R.id.tv_move_to_cart).performClick();
        App.idleUntil(() -> screen.findViewById(R.id.ll_empty_state).getVisibility() == View.VISIBLE);

        // The wishlist screen object is kept and checked again after the round trip through the
        // cart.
        App.tap(screen, "Go to cart");
        Touch.home(screen);
        final CartActivity cart = app.waitFor(CartActivity.class);
        // The cart's move button is tapped only once its progress holder is gone.
        App.idleUntil(() -> cart.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        row(cart, R.id.rv_cart_items, 0).findViewById(R.id.tv_move_to_wish_list_action).performClick();
        App.idleUntil(() -> SharedPreferenceWishListData.getWishedProductIds().contains("1010"));
        // Finishing the cart and going back returns to the same wishlist screen, which must relist
        // the item and hide the empty state.
        cart.finish();
        Shopper.back(app);
        App.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_state).getVisibility());
    }

    static WishListActivity openWishList(App app) {
        shadowOf(app.waitFor(HomePageActivity.class)).clickMenuItem(R.id.action_wish_list);
        final WishListActivity screen = app.waitFor(WishListActivity.class);
        // Waits for the loading holder to hide so the adapter count reflects the fetched list.
        App.idleUntil(() -> screen.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        return screen;
    }

    static RecyclerView list(WishListActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv_wishlist);
    }
}
