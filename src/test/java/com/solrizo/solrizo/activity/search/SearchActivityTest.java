/*
 * Drives the search screen from the home page: trending products and categories, typed suggestions
 * that open a results listing, recent searches kept in the app's database, a spoken search, and
 * recently viewed products. Terms are typed through the SearchView; each submitted search opens a
 * ProductListingActivity whose intent carries the term under "extra_search_query". The
 * recent-search tests check the same list twice, as DatabaseHelper returns it (newest first) and
 * as the search screen shows it (oldest first). The texts helper reads the attached children of a
 * list, and trending reads the trending products list inside its section.
 */
package com.solrizo.solrizo.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.Browse;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.helpers.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.responsemodel.productlisting.PdpParcelableData;
import shopserver.Browsing;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1000dp")
public class SearchActivityTest extends AppTest {

    /**
     * Trending products and categories; typed suggestions, one opening its results; the
     * term kept as a recent search and trending next time; a spoken search.
     */
    @Test
    public void searchWithSuggestionsTrendingRecentAndVoice() {
        App app = Browse.home();
        shadowOf(app.screen()).clickMenuItem(R.id.action_search);
        final SearchActivity search = app.waitFor(SearchActivity.class);
        App.idleUntil(() -> App.texts(search).contains("Bracelets"));
        // Before any search the trending products are expected in this price order and the
        // categories in this order.
        assertEquals(Arrays.asList("₹1199", "₹3499", "₹1499"), trending(search));
        assertEquals(Arrays.asList("Shirts", "Watches", "Bracelets", "Rings"), texts(search, R.id.rv_trending_categories));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("sig", false);
        // "sig" is typed without submitting, so only the suggestion list changes; it must show the
        // single matching product name.
        App.idleUntil(() -> texts(search, R.id.rv_search_suggestions).equals(Arrays.asList("Onyx Signet Ring")));
        App.tap(search, "Onyx Signet Ring");
        final ProductListingActivity results = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(results).containsAll(Arrays.asList("Products: 1", "Onyx Signet Ring", "₹1299")));
        assertEquals("Onyx Signet Ring", results.getSupportActionBar().getTitle());
        // The server counts searches by the lower-cased term, and this one must be counted once.
        assertEquals(1, (int) shop().area(Browsing.class).searches.get("onyx signet ring"));

        shadowOf(results).clickMenuItem(R.id.action_search);
        final SearchActivity again = app.waitFor(SearchActivity.class);
        // The second search screen must show the term under recent searches, and the trending
        // rails now lead with the searched ring's price and its category "Rings".
        App.idleUntil(() -> App.texts(again).contains("Bracelets") && !texts(again, R.id.rv_history_search_items).isEmpty());
        assertEquals(Arrays.asList("Onyx Signet Ring"), texts(again, R.id.rv_history_search_items));
        assertEquals("₹1299", trending(again).get(0));
        assertEquals("Rings", texts(again, R.id.rv_trending_categories).get(0));

        // Registers an app that answers the speech-recognition action, so that the voice button
        // has an app to start.
        App.install("com.example.voice", new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        again.findViewById(R.id.iv_voice_action).performClick();
        app.follow();
        // The recognition intent goes to that other app and is read from the app's record of
        // intents sent outside it.
        Intent listen = app.outside.get(app.outside.size() - 1);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("watch", "what"));
        // The answer holds two candidates; the results listing is titled "watch", so the first
        // candidate is the one searched.
        shadowOf(again).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        final ProductListingActivity spoken = app.waitFor(ProductListingActivity.class);
        App.idleUntil(() -> App.texts(spoken).containsAll(Arrays.asList("Products: 1", "Steel Chronograph Watch")));
        assertEquals("watch", spoken.getSupportActionBar().getTitle());
    }

    /** Only the last five searched terms are kept and shown; a term searched again is kept once, as the newest. */
    @Test
    public void recentSearchesKeepTheLastFive() {
        App app = Browse.home();
        HomePageActivity home = (HomePageActivity) app.screen();
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchActivity search = app.waitFor(SearchActivity.class);
        // Seven submissions with "rings" repeated; starting empty they leave, newest first, pearl,
        // dress, shirt, watch, rings after five, then rings moves to the front and gold pushes out
        // "watch", giving gold, rings, pearl, dress, shirt.
        final List<String> terms = Arrays.asList("rings", "watch", "shirt", "dress", "pearl", "rings", "gold");
        for (final String term : terms) {
            ((SearchView) search.findViewById(R.id.searchView)).setQuery(term, true);
            App.idleUntil(() -> app.follow() instanceof ProductListingActivity
                    && term.equals(app.screen().getIntent().getStringExtra("extra_search_query")));
            app.screen().finish();
            // Each round waits for the listing that carries this term, closes it, and waits for
            // the term to head the stored list before the next term is typed.
            App.idleUntil(() -> DatabaseHelper.getAllSearchedTerms(RuntimeEnvironment.getApplication()).indexOf(term) == 0);
        }
        assertEquals(Arrays.asList("gold", "rings", "pearl", "dress", "shirt"), DatabaseHelper.getAllSearchedTerms(RuntimeEnvironment.getApplication()));

        shadowOf(home).clickMenuItem(R.id.action_search);
        final SearchActivity again = app.waitFor(SearchActivity.class);
        App.idleUntil(() -> texts(again, R.id.rv_history_search_items).size() == 5);
        // The screen shows the same five terms in reverse of the stored order, oldest first.
        assertEquals(Arrays.asList("shirt", "dress", "pearl", "rings", "gold"), texts(again, R.id.rv_history_search_items));
    }

    /** With five terms kept, searching again for one of the four newer keeps all five, that one now the newest. */
    @Test
    public void searchingAKeptTermAgainKeepsFive() {
        App app = Browse.home();
        shadowOf(app.screen()).clickMenuItem(R.id.action_search);
        SearchActivity search = app.waitFor(SearchActivity.class);
        for (final String term : Arrays.asList("rings", "watch", "shirt", "dress", "pearl", "shirt")) {
            ((SearchView) search.findViewById(R.id.searchView)).setQuery(term, true);
            App.idleUntil(() -> app.follow() instanceof ProductListingActivity
                    && term.equals(app.screen().getIntent().getStringExtra("extra_search_query")));
            app.screen().finish();
            App.idleUntil(() -> DatabaseHelper.getAllSearchedTerms(RuntimeEnvironment.getApplication()).indexOf(term) == 0);
        }
        // After five terms the stored list is pearl, dress, shirt, watch, rings; searching "shirt"
        // again moves it to the front and still keeps five.
        assertEquals(Arrays.asList("shirt", "pearl", "dress", "watch", "rings"), DatabaseHelper.getAllSearchedTerms(RuntimeEnvironment.getApplication()));
    }

    /** A product seen on its page shows among the recently viewed when searching, and opens its page again. */
    @Test
    public void recentlyViewedProductsOnSearch() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Shirts");
        final ProductListingActivity listing = app.waitFor(ProductListingActivity.class);
        Touch.tap(listing, "Oxford Blue Shirt");
        final ProductDetailsActivity product = app.waitFor(ProductDetailsActivity.class);
        App.idleUntil(() -> App.texts(product).contains("Oxford Blue Shirt"));
        // Closing the product page leaves it in the recently viewed products shown when searching.
        product.finish();

        shadowOf(listing).clickMenuItem(R.id.action_search);
        final SearchActivity search = app.waitFor(SearchActivity.class);
        final View recent = search.findViewById(R.id.ll_recently_viewed);
        // The recently viewed section must show its heading and the shirt's price; tapping that
        // price opens product page 108.
        App.idleUntil(() -> App.texts(recent).containsAll(Arrays.asList("Recently viewed", "₹1199")));
        App.tap(recent, "₹1199");
        Intent again = App.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(108, ((PdpParcelableData) again.getParcelableExtra("extra_pdp_data")).getProductId());
    }

    /** The prices of the trending products, in order. */
    private static List<String> trending(SearchActivity search) {
        // The assertions compare these texts with prices in order.
        return App.texts(search.findViewById(R.id.ll_trending_products).findViewById(R.id.rv_products));
    }

    /**
     * Flattens the texts of each attached child of the list, in child order, so an empty or not
     * yet laid out list gives an empty list.
     */
    private static List<String> texts(SearchActivity search, int list) {
        RecyclerView view = search.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++)
            texts.addAll(App.texts(view.getChildAt(i)));
        return texts;
    }
}
