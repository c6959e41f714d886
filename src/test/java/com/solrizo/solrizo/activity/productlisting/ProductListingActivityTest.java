/*
 * Drives the product listing from the home page through its own screens: opening a category,
 * wishing and sharing products, switching to the list layout, filtering by brand, sorting, and
 * paging as the list scrolls. Each test checks both what the screens show and what the test shop
 * server recorded, reading the query of its last listing request through lastQuery. The private
 * helpers chain in a fixed order: allListing opens "Shop all" and waits for its 12 products,
 * applyBrand goes through the filters screen and hands its result back, and ticked and names read
 * the rows currently on screen.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.Shopper;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.responsemodel.productlisting.PdpParcelableData;
import shopserver.Browsing;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lays out more rows at once, which matters because names and the sort checks read
 * only the rows that are attached as children of the list.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class ProductListingActivityTest extends AppTest {

    /** A home tile opens its listing; a heart keeps the product; two ticked products shared; the list view; a product opens its page. */
    @Test
    public void browseListing() throws Exception {
        // Tapping "Shirts" on home opens a listing titled with that category, expected to hold two
        // products with their prices.
        App app = Browse.home();
        Touch.tap(app.screen(), "Shirts");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(listing).contains("Oxford Blue Shirt"));
        assertEquals("Shirts", listing.getSupportActionBar().getTitle());
        assertTrue(App.texts(listing).containsAll(Arrays.asList("Products: 2", "Oxford Blue Shirt", "₹1199", "Linen White Shirt", "₹1499")));

        RecyclerView products = listing.findViewById(R.id.rv_products);
        // The first row's heart is tapped, then looked up again after the short wait so that the
        // drawable checked is the one the row shows after the click, not the one held from before
        // it.
        ImageView heart = products.getChildAt(0).findViewById(R.id.iv_wish_list_icon);
        heart.performClick();
        App.idleFor(100);
        heart = products.getChildAt(0).findViewById(R.id.iv_wish_list_icon);
        assertEquals(R.drawable.ic_wishlist_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The wish is also checked where it is stored, in the shared-preference wish list, by the
        // ID string "1080".
        assertTrue(SharedPreferenceWishListData.getWishedProductIds().contains("1080"));

        // The first share tap only enters choosing mode, shown by the hint text; the two rows'
        // share icons then tick products.
        shadowOf(listing).clickMenuItem(R.id.action_share);
        App.idleUntil(() -> App.texts(listing).contains("Tick the products to share"));
        products.getChildAt(0).findViewById(R.id.iv_share_icon).performClick();
        products.getChildAt(1).findViewById(R.id.iv_share_icon).performClick();
        // The pictures of products 108 and 109 must be written to external storage and be
        // non-empty before the second share tap sends them.
        App.idleUntil(() -> new File(Environment.getExternalStorageDirectory(), "108.png").length() > 0
                && new File(Environment.getExternalStorageDirectory(), "109.png").length() > 0);
        shadowOf(listing).clickMenuItem(R.id.action_share);
        // The started intent is a chooser wrapping the real send intent in EXTRA_INTENT; that
        // inner intent carries both pictures as file-provider content URIs with read permission
        // granted.
        Intent share = App.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.parse("content://com.solrizo.solrizo.fileprovider/pictures/108.png"),
                Uri.parse("content://com.solrizo.solrizo.fileprovider/pictures/109.png")), pictures);
        // Each URI is opened through the content resolver; bytes 1 to 3 of a PNG file's standard
        // signature spell "PNG", so this proves real images are served.
        for (Uri picture : pictures)
            try (InputStream in = listing.getContentResolver().openInputStream(picture)) {
                byte[] head = new byte[4];
                in.read(head);
                assertEquals("PNG", new String(head, 1, 3));
            }

        // After "List" is tapped the grid keeps its GridLayoutManager but with one column, and the
        // toggle then offers "Grid".
        Touch.tap(listing, "List");
        App.idleFor(100);
        assertEquals(1, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        assertTrue(App.texts(listing).contains("Grid"));

        // Tapping the second product starts the product page with that product's parcel, which
        // holds ID 109.
        Touch.tap(listing, "Linen White Shirt");
        Intent product = App.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(109, ((PdpParcelableData) product.getParcelableExtra("extra_pdp_data")).getProductId());
    }

    /** The filters of a listing, a brand ticked and applied, narrow it. */
    @Test
    public void filterListing() {
        App app = Browse.home();
        // "Shop all" gives all 12 products; one brand then narrows the listing to the five names
        // checked, in this order.
        ProductListingActivity listing = allListing(app, app.screen());
        applyBrand(app, listing, "Brightgem");
        assertEquals(Arrays.asList("Steel Chronograph Watch", "Pearl Studs", "Gold Chain Pendant", "Sapphire Solitaire Ring", "Onyx Signet Ring"), names(listing));
        // The request sent to the server carries the brand as the single value of the "brand[]"
        // parameter.
        assertEquals(Arrays.asList("Brightgem"), lastQuery().get("brand[]"));
    }

    /** The ticks stay from one opening of the filters to the next until cleared; a new listing starts without them. */
    @Test
    public void filtersKeptUntilCleared() {
        App app = Browse.home();
        Activity home = app.screen();
        final ProductListingActivity listing = allListing(app, home);
        applyBrand(app, listing, "Brightgem");

        Touch.tap(listing, "Filters");
        final FiltersActivity filters = app.waitFor(FiltersActivity.class);
        // Reopening the filters after applying shows the brand still ticked, so the ticks outlive
        // the filters screen.
        assertTrue(ticked(filters, "Brightgem"));
        Touch.tap(filters, "Clear");
        // "Clear" alone is not enough: the result is handed back to the listing, which reloads all
        // 12 products and sends no "brand[]" parameter at all, so get returns null.
        Touch.giveBack(listing, filters);
        App.idleUntil(() -> App.texts(listing).contains("Products: 12"));
        assertTrue(lastQuery().get("brand[]") == null);
        Touch.tap(listing, "Filters");
        assertFalse(ticked(app.waitFor(FiltersActivity.class), "Brightgem"));

        applyBrand(app, listing, "Brightgem");
        // The brand is applied again and the listing is closed, so the next "Shop all" listing is
        // a new one; it must send no brand and show it unticked.
        listing.finish();
        ProductListingActivity again = allListing(app, home);
        assertTrue(lastQuery().get("brand[]") == null);
        Touch.tap(again, "Filters");
        assertFalse(ticked(app.waitFor(FiltersActivity.class), "Brightgem"));
    }

    /** Each sort option orders the listing, and the sort screen marks the one chosen last. */
    @Test
    public void sortListing() {
        App app = Browse.home();
        final ProductListingActivity listing = allListing(app, app.screen());
        // Each entry is a sort label followed by the first four names expected under it;
        // "Popularity" comes last, so the final request carries the "pop" sort key.
        String[][] orders = {
                {"Price: low to high", "Pearl Studs", "Leather Braided Bracelet", "Rose Drop Earrings", "Gold Chain Pendant"},
                {"Price: high to low", "Steel Chronograph Watch", "Emerald Layered Necklace", "Black Wrap Dress", "Sapphire Solitaire Ring"},
                {"New arrivals", "Gold Chain Pendant", "Linen White Shirt", "Floral Midi Dress", "Sapphire Solitaire Ring"},
                {"Popularity", "Rose Drop Earrings", "Oxford Blue Shirt", "Floral Midi Dress", "Steel Chronograph Watch"}};
        // Before any choice the sort screen marks "Popularity", so the first round checks that
        // default.
        String marked = "Popularity";
        for (final String[] order : orders) {
            Touch.tap(listing, "Sort by");
            SortByActivity sort = app.waitFor(SortByActivity.class);
            RecyclerView options = sort.findViewById(R.id.rv_sort_options);
            assertEquals(4, options.getChildCount());
            for (int i = 0; i < 4; i++) {
                View row = options.getChildAt(i);
                // For each of the four option rows, the check icon must be visible exactly when
                // the row's text is the option marked last.
                assertEquals(App.texts(row).contains(marked), row.findViewById(R.id.iv_check_icon).getVisibility() == View.VISIBLE);
            }
            Touch.tap(sort, order[0]);
            Touch.giveBack(listing, sort);
            // The wait holds until the first four names match, which also covers the list still
            // showing the previous order while the new page loads.
            App.idleUntil(() -> names(listing).size() >= 4 && names(listing).subList(0, 4).equals(Arrays.asList(order).subList(1, 5)));
            marked = order[0];
        }
        assertEquals(Arrays.asList("pop"), lastQuery().get("sort"));
    }

    /** Pages of ten load as the list reaches its end, and none after the last. */
    @Test
    public void loadsMoreUntilTheLastPage() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Shop all");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        final RecyclerView products = listing.findViewById(R.id.rv_products);
        // The first page holds ten of the 12 products counted in the header; scrolling to the
        // tenth row asks for the second page, bringing the count to 12.
        App.idleUntil(() -> products.getAdapter().getItemCount() == 10);
        assertTrue(App.texts(listing).contains("Products: 12"));
        products.smoothScrollToPosition(9);
        App.idleUntil(() -> products.getAdapter().getItemCount() == 12);
        products.smoothScrollToPosition(11);
        App.idleUntil(() -> App.texts(listing).contains("Onyx Signet Ring"));
        // After the last row is shown the test waits 500 ms and checks the count is still 12, so
        // no third page is asked for.
        App.idleFor(500);
        assertEquals(12, products.getAdapter().getItemCount());
        List<String> pages = new ArrayList<>();
        // Each recorded listing request holds its page number as the first value of the "page"
        // array; exactly pages "1" and "2" are expected.
        for (JsonObject asked : shop().area(Browsing.class).listings)
            pages.add(asked.getAsJsonObject("query").getAsJsonArray("page").get(0).getAsString());
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    /** Left for another app while its next page loads, the listing asks for that page again on coming back. */
    @Test
    public void reloadsThePageCancelledWhileAway() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Shop all");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        final RecyclerView products = listing.findViewById(R.id.rv_products);
        App.idleUntil(() -> products.getAdapter().getItemCount() == 10);
        products.scrollToPosition(9);
        App.idleFor(100);
        long t = SystemClock.uptimeMillis();
        // A drag from y 600 up to y 300 at the tenth row starts the next page; right after it the
        // adapter is expected to hold 11 items, one more than the ten products loaded.
        products.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertEquals(11, products.getAdapter().getItemCount());
        // Leaving for the home screen and coming back must end with all 12 items, so the page
        // asked for before leaving is asked for again.
        Touch.home(listing);
        Shopper.back(app);
        App.idleUntil(() -> products.getAdapter().getItemCount() == 12);
    }

    /** The listing of "Shop all" on the home page. */
    private static ProductListingActivity allListing(App app, Activity home) {
        // The listing must be titled "All products" and show "Products: 12" before it is returned.
        Touch.tap(home, "Shop all");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(listing).contains("Products: 12"));
        assertEquals("All products", listing.getSupportActionBar().getTitle());
        return listing;
    }

    private static void applyBrand(App app, final ProductListingActivity listing, String brand) {
        Touch.tap(listing, "Filters");
        final FiltersActivity filters = app.waitFor(FiltersActivity.class);
        Touch.tap(filters, brand);
        // Waits for the tick to show before "Apply" is tapped, so the applied result includes the
        // brand; the listing then must show "Products: 5".
        App.idleUntil(() -> ticked(filters, brand));
        Touch.tap(filters, "Apply");
        Touch.giveBack(listing, filters);
        App.idleUntil(() -> App.texts(listing).contains("Products: 5"));
    }

    /** Whether the filter row showing this value is ticked. */
    private static boolean ticked(FiltersActivity filters, String value) {
        // The value must be on screen before the rows are searched; if several rows show it, the
        // last one found in view order decides.
        App.idleUntil(() -> App.texts(filters).contains(value));
        View label = null;
        for (View row : rows(filters.getWindow().getDecorView()))
            if (App.texts(row).contains(value)) label = row;
        return ((CheckBox) label.findViewById(R.id.cb_filters)).isChecked();
    }

    /**
     * Collects, depth first, every view whose ID is the filter row's content holder; it does not
     * look inside a matched row, so nested holders are not counted twice.
     */
    private static List<View> rows(View view) {
        List<View> rows = new ArrayList<>();
        if (view.getId() == R.id.csl_content_holder)
            rows.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
        return rows;
    }

    /** The product names the listing shows, in order. */
    private static List<String> names(ProductListingActivity listing) {
        // Reads only the rows attached as children of the list, in layout order, so rows scrolled
        // out of view are absent.
        List<String> names = new ArrayList<>();
        RecyclerView products = listing.findViewById(R.id.rv_products);
        for (int i = 0; i < products.getChildCount(); i++)
            names.add(((TextView) products.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        return names;
    }

    /** The query of the last listing request the server got: name to values. */
    private static Map<String, List<String>> lastQuery() {
        // Takes the last request the Browsing area of the server recorded and turns each JSON
        // array in its query into a list of strings; a parameter not sent is missing from the map.
        List<JsonObject> asked = shop().area(Browsing.class).listings;
        Map<String, List<String>> query = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : asked.get(asked.size() - 1).getAsJsonObject("query").entrySet()) {
            List<String> values = new ArrayList<>();
            for (JsonElement v : e.getValue().getAsJsonArray())
                values.add(v.getAsString());
            query.put(e.getKey(), values);
        }
        return query;
    }
}
