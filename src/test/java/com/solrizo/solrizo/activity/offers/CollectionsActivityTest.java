/*
 * Taps the Festive picks home tile into its collection and checks the collection's title and four
 * tiles. It then opens the first tile and checks the listing it leads to: its two products and its
 * toolbar title.
 */
package com.solrizo.solrizo.activity.offers;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.productlisting.Browse;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "w360dp-h1000dp")
public class CollectionsActivityTest extends AppTest {

    /** A home tile opens its collection; a collection tile opens that listing. */
    @Test
    public void collectionTileOpensItsListing() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Festive picks");
        CollectionsActivity collection = app.waitFor(CollectionsActivity.class);
        final RecyclerView tiles = collection.findViewById(R.id.rv_collections);
        // Tiles are counted as laid-out children, so the wait ends only once all four are bound at
        // this screen height.
        App.idleUntil(() -> tiles.getChildCount() == 4);
        assertEquals("Festive picks", ((TextView) collection.findViewById(R.id.tv_collection_title)).getText().toString());

        // The first tile leads to the earrings listing, whose products and title are checked
        // below.
        tiles.getChildAt(0).performClick();
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(listing).containsAll(Arrays.asList("Products: 2", "Rose Drop Earrings", "Pearl Studs")));
        assertEquals("Earrings", listing.getSupportActionBar().getTitle());
    }
}
