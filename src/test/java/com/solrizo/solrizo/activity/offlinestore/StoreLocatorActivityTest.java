/*
 * Drives the flagship-store screen, opened from the home page drawer, and checks what it lists,
 * how the city spinner filters it and what tapping a store starts. Both tests enter through
 * openStores, which returns only once the store list holds more than one row. The first test
 * registers a package that can view geo: URIs before the app starts, so tapping a store leaves the
 * app with a geo intent. The second test skips that registration and expects a toast asking for a
 * maps app instead.
 */
package com.solrizo.solrizo.activity.offlinestore;

import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The flagship stores by city, each with its map, opened in a maps app. */
public class StoreLocatorActivityTest extends AppTest {

    private static StoreLocatorActivity openStores(App app) {
        Touch.drawer(app.waitFor(HomePageActivity.class), "Flagship stores");
        StoreLocatorActivity stores = app.waitFor(StoreLocatorActivity.class);
        RecyclerView list = stores.findViewById(R.id.rv_store_locator);
        // More than one child is required because the first test reads the row at index 1 for its
        // map image, and index 0 alone would not be enough.
        App.idleUntil(() -> list.getChildCount() > 1);
        return stores;
    }

    @Test
    public void storesOfACityWithMapsOpenInTheMapsApp() {
        App.install("com.example.maps", new Intent(Intent.ACTION_VIEW, Uri.parse("geo:")));
        App app = App.startAfterOnboarding();
        StoreLocatorActivity stores = openStores(app);
        assertTrue(App.texts(stores).containsAll(Arrays.asList("ALL", "Solrizo Colaba", "12 Shore Road, Colaba, Mumbai 400005")));
        RecyclerView list = stores.findViewById(R.id.rv_store_locator);
        ImageView map = list.getChildAt(1).findViewById(R.id.networkImageView);
        // Waits until the map view holds a BitmapDrawable, so the row's image has actually been
        // set rather than merely laid out.
        App.idleUntil(() -> map.getDrawable() instanceof BitmapDrawable);

        // The cities the server knows; picking one lists its stores only.
        Spinner cities = stores.findViewById(R.id.spinner);
        // The spinner's entries must appear in exactly this order; index 0 is the unfiltered ALL
        // entry.
        List<String> names = Arrays.asList("ALL", "MUMBAI", "BENGALURU", "NEW DELHI");
        for (int i = 0; i < names.size(); i++) assertEquals(names.get(i), cities.getAdapter().getItem(i));
        // Index 2 of the names above is BENGALURU; passing false selects it without animation.
        cities.setSelection(2, false);
        App.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        App.idleFor(200);
        assertTrue(App.texts(stores).contains("Solrizo MG Road"));
        // The filter must both add the chosen city's store and drop the Mumbai one listed under
        // ALL.
        assertTrue(!App.texts(stores).contains("Solrizo Colaba"));

        Touch.tap(stores, "Solrizo MG Road");
        app.follow();
        // The most recent intent sent outside the app is the one the tap produced; its query joins
        // the store's road and city.
        Intent maps = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:0,0?q=MG Road Bengaluru", maps.getData().toString());
    }

    @Test
    public void withoutAMapsAppTheUserIsAskedToInstallOne() {
        App app = App.startAfterOnboarding();
        StoreLocatorActivity stores = openStores(app);
        Touch.tap(stores, "Solrizo Colaba");
        assertEquals("Please Install Google Maps For Better Experience", ShadowToast.getTextOfLatestToast());
    }
}
