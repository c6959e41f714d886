/*
 * Builds the product search screen: a query box with live suggestions, saved recent searches,
 * recently viewed products, trending products and categories from the server, and voice input.
 * onCreate wires each section in turn. The recent searches and recently viewed lists fill later
 * from loader callbacks, and the trending sections fill from a network response. Typed, spoken,
 * suggested and recent terms all end in launchSearch, which opens the product listing for the
 * term. Suggestion and trending requests share requestTag so onDestroy can cancel them, and
 * suggestionTerms holds the strings the suggestion adapter shows so a tapped row maps back to its
 * term.
 */
package com.solrizo.solrizo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.syleza.sdk.QG;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.adapters.search.RecentSearchedAdapter;
import com.solrizo.solrizo.adapters.search.SearchRecentProductsAdapter;
import com.solrizo.solrizo.adapters.search.SearchSuggestionsAdapter;
import com.solrizo.solrizo.adapters.search.SearchTrendingCategoriesAdapter;
import com.solrizo.solrizo.adapters.search.SearchTrendingProductsAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.helpers.DatabaseHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.RecentlyViewedProductLoadingListener;
import com.solrizo.solrizo.interfaces.SearchTermsListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.AppUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.search.SearchResponse;
import models.responsemodel.search.SearchSuggestionResponse;
import models.responsemodel.search.TrendingCategories;
import models.responsemodel.search.TrendingProducts;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    //constants
    private static final String requestTag = "SearchActivity";
    /**
     * Request code for the speech recognizer; onActivityResult only reads results that come back
     * under it.
     */
    private final int speechRequestCode = 100;

    //collections
    private ArrayList<String> recentSearchedTerms = new ArrayList<>();
    /**
     * Created on the first accepted suggestion response and refilled in place from each later one.
     * The suggestion click handler indexes into it, so it must stay in the same order as the
     * adapter's rows.
     */
    private List<String> suggestionTerms;

    //UI references
    private SearchView searchView;

    //adapters
    private RecentSearchedAdapter recentSearchedAdapter;
    /**
     * Assigned in setupSuggestionList, which onCreate runs after setUpSearch; both
     * fetchQuerySuggestions and its response handler use it.
     */
    private SearchSuggestionsAdapter suggestionsAdapter;

    //data objects
    private DatabaseHelper databaseHelper;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Replaces the default window transition with a fade when entering this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_search);
        databaseHelper = new DatabaseHelper(getApplicationContext());
        // setUpSearch must run before any voice result arrives, since onActivityResult writes into
        // searchView. fetchSearchSuggestions can be sent before the views it fills exist, because
        // Volley delivers its response later on the main thread.
        setupVoiceSearch();
        setUpRecentSearches();
        fetchSearchSuggestions();
        setUpSearch();
        setupBackArrow();
        setupSuggestionList();
        setupRecentlyViewed();
        GATrackingActivity.addScreenNameOnGA("Search Screen");
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops in-flight suggestion and search requests, so their callbacks do
        // not run against this screen after it is destroyed.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
        super.onDestroy();
    }


    private void setupRecentlyViewed() {
        try {
            final LinearLayout layout = (LinearLayout) findViewById(R.id.ll_recently_viewed);
            // Children are looked up inside layout, because the trending section uses the same
            // child ids in its own block.
            TextView tvSectionTitle = (TextView) layout.findViewById(R.id.tv_section_title);
            tvSectionTitle.setText(getString(R.string.recently_viewed));

            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.rv_products);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // 16 dp is converted to pixels for the current display density before being handed to
            // the decoration.
            recyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));

            // The adapter and the click listener share this list, and it is refilled in place
            // rather than replaced so both keep seeing the same object.
            final List<ProductDetails> recentProducts = new ArrayList<>();
            final SearchRecentProductsAdapter recentProductsAdapter = new SearchRecentProductsAdapter(recentProducts);

            recyclerView.setAdapter(recentProductsAdapter);
            recentProductsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View clickedView, int position) {
                    try {
                        ProductDetails productDetails = recentProducts.get(position);
                        ProductDetailsActivity.launch(SearchActivity.this, new PdpParcelableData(productDetails));
                        GATrackingActivity.sendEventOnGA("SearchPage", "Recently viewed product clicked", productDetails.getSku(), "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            GlobalFunctions.loadRecentlyViewedProductsAsync(this, getSupportLoaderManager(), new RecentlyViewedProductLoadingListener() {
                @Override
                public void onProductsLoaded(List<ProductDetails> products) {
                    try {
                        // A missing or empty result hides the whole section, title included.
                        if (products == null || products.isEmpty()) {
                            layout.setVisibility(View.GONE);
                        } else {
                            layout.setVisibility(View.VISIBLE);
                            // Reversed in place before copying, so the last product in the loaded
                            // list is shown first; for example, [A, B, C] is shown as C, B, A, and
                            // tapping position 0 opens C.
                            Collections.reverse(products);
                            recentProducts.clear();
                            recentProducts.addAll(products);
                            recentProductsAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter starts empty and is filled by fetchQuerySuggestions once the user has typed
     * enough.
     */
    private void setupSuggestionList() {
        try {

            RecyclerView rvSearchSuggestions = (RecyclerView) findViewById(R.id.rv_search_suggestions);
            rvSearchSuggestions.setLayoutManager(new LinearLayoutManager(this));
            suggestionsAdapter = new SearchSuggestionsAdapter();
            rvSearchSuggestions.setAdapter(suggestionsAdapter);
            suggestionsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View clickedView, int position) {
                    try {
                        // Position maps straight into suggestionTerms, which holds the strings the
                        // adapter was last given.
                        String searchedTerm = suggestionTerms.get(position);
                        // The tapped suggestion is saved as a recent search before the listing
                        // opens.
                        DatabaseHelper.insertIntoSearchTableAsync(searchedTerm);
                        launchSearch(searchedTerm);
                        GATrackingActivity.sendEventOnGA("SearchPage", "Search suggestion clicked", searchedTerm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupVoiceSearch() {
        try {
            ImageView voiceAction = (ImageView) findViewById(R.id.iv_voice_action);
            voiceAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startVoiceSearch();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Closes the screen when the back arrow is tapped.
     */
    private void setupBackArrow() {

        try {
            ImageView arrowBack = (ImageView) findViewById(R.id.iv_arrow_back);
            arrowBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void setUpRecentSearches() {
        try {
            RecyclerView rvRecentSearches = (RecyclerView) findViewById(R.id.rv_history_search_items);
            rvRecentSearches.setVisibility(View.VISIBLE);
            rvRecentSearches.setLayoutManager(new LinearLayoutManager(this));
            rvRecentSearches.setNestedScrollingEnabled(false);
            recentSearchedAdapter = new RecentSearchedAdapter(recentSearchedTerms);
            rvRecentSearches.setAdapter(recentSearchedAdapter);
            recentSearchedAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View clickedView, int position) {
                    try {
                        // One listener serves both parts of a row: the close icon deletes the
                        // term, and a tap anywhere else searches for it.
                        if (clickedView.getId() == R.id.iv_close_icon) {
                            // The term is read and deleted from the database before it is removed
                            // from the list, since removing first would shift position onto the
                            // next term.
                            DatabaseHelper.deleteExistingSearchedTerm(SearchActivity.this, recentSearchedTerms.get(position));
                            recentSearchedTerms.remove(position);
                            recentSearchedAdapter.notifyDataSetChanged();
                        } else {
                            // Re-running a recent term does not save it again.
                            launchSearch(recentSearchedTerms.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Loading starts only after the adapter exists, because the callback notifies
            // recentSearchedAdapter.
            loadRecentSearches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load recent searches from the database
     */
    private void loadRecentSearches() {
        try {
            DatabaseHelper.loadSearchedTermsAsync(this, getSupportLoaderManager(), new SearchTermsListener() {
                @Override
                public void onSearchTermsLoaded(List<String> searchedTerms) {
                    // A null result leaves whatever list is already shown.
                    if (searchedTerms == null)
                        return;

                    try {
                        recentSearchedTerms.clear();
                        recentSearchedTerms.addAll(searchedTerms);
                        recentSearchedAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchSearchSuggestions() {
        try {
            String requestUrl;
            // Trending content is requested for whichever gender tab the shared preferences mark
            // as selected.
            if (SharedPreferenceData.isMenTabSelected()) {
                requestUrl = "https://www.shop.example/api/v1/search_suggestions.json?gender=" + "men";
            } else {
                requestUrl = "https://www.shop.example/api/v1/search_suggestions.json?gender=" + "women";
            }

            GenericRequest<SearchSuggestionResponse> searchSuggestionsRequest = new GenericRequest<>(requestUrl, SearchSuggestionResponse.class,
                    new Response.Listener<SearchSuggestionResponse>() {
                        @Override
                        public void onResponse(SearchSuggestionResponse response) {
                            handleSuggestionResponse(response);
                        }

                        public void handleSuggestionResponse(SearchSuggestionResponse response) {
                            showSuggestionResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, and the trending sections stay as the layout
                    // inflated them.
                    error.printStackTrace();
                }
            });

            searchSuggestionsRequest.setTag(requestTag);
            // Caching is off, so each opening of the screen asks the server again. The timeout is
            // raised to 60000 ms, while the retry count and backoff keep Volley's defaults.
            searchSuggestionsRequest.setShouldCache(false);
            searchSuggestionsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(searchSuggestionsRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showSuggestionResponse(SearchSuggestionResponse searchSuggestionResponse) {

        // A null response leaves both trending sections as the layout inflated them.
        if (searchSuggestionResponse == null)
            return;

        try {

            // Products are shown before categories, and each method hides its own section when its
            // list is missing or empty.
            showTrendingProducts(searchSuggestionResponse.getTrendingProducts());
            showTrendingCategories(searchSuggestionResponse.getTrendingCategories());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTrendingCategories(final List<TrendingCategories> categories) {
        try {

            RecyclerView rvSearchItems = (RecyclerView) findViewById(R.id.rv_trending_categories);

            // Only the list view is hidden here. The layout manager and divider are attached only
            // when there is data to show.
            if (categories == null || categories.isEmpty()) {
                rvSearchItems.setVisibility(View.GONE);
            } else {

                rvSearchItems.setLayoutManager(new LinearLayoutManager(this));
                rvSearchItems.setNestedScrollingEnabled(false);
                rvSearchItems.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                SearchTrendingCategoriesAdapter searchedItemsAdapter = new SearchTrendingCategoriesAdapter(this, categories);
                rvSearchItems.setAdapter(searchedItemsAdapter);

                searchedItemsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View clickedView, int position) {
                        try {
                            // The category's link URL goes to the listing screen as is, instead of
                            // a search term.
                            final String catListingURL = categories.get(position).getLinkUrl();
                            ProductListingActivity.launch(SearchActivity.this, catListingURL);
                            GATrackingActivity.sendEventOnGA("SearchPage", "Trending category clicked", categories.get(position).getCategoryTitle(), "");
                            MongoEventsHelper.sendEvents("SEARCH PAGE", "SEARCH TRENDING CATEGORY CLICKED", categories.get(position).getCategoryTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTrendingProducts(final List<TrendingProducts> products) {
        try {

            LinearLayout rvTrendingProducts = (LinearLayout) findViewById(R.id.ll_trending_products);
            // The title is set before the emptiness check, so it is written even when the section
            // is then hidden.
            TextView tvSectionTitle = (TextView) rvTrendingProducts.findViewById(R.id.tv_section_title);
            tvSectionTitle.setText(R.string.trending_now);
            RecyclerView recyclerView = (RecyclerView) rvTrendingProducts.findViewById(R.id.rv_products);

            // Unlike the categories, where only the list goes, the whole section is hidden here,
            // title included.
            if (products == null || products.isEmpty()) {
                rvTrendingProducts.setVisibility(View.GONE);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));

                SearchTrendingProductsAdapter trendingProductsAdapter = new SearchTrendingProductsAdapter(this, products);
                recyclerView.setAdapter(trendingProductsAdapter);

                trendingProductsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View clickedView, int position) {
                        try {
                            // Product ids arrive as strings. A non-numeric id throws
                            // NumberFormatException, which the catch below logs, so nothing opens
                            // and no events are sent.
                            long productId = Long.parseLong(products.get(position).getProductId());
                            ProductDetailsActivity.launch(SearchActivity.this, productId);
                            GATrackingActivity.sendEventOnGA("SearchPage", "Trending item clicked", products.get(position).getProductId(), "");
                            MongoEventsHelper.sendEvents("SEARCH PAGE", "SEARCH TRENDING ITEM CLICKED", "Product id: " + productId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Triggers VOice Search
     */
    private void startVoiceSearch() {
        try {
            Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Locale text such as en_US becomes en-US, the hyphenated tag form the recognizer's
            // language extra takes.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString().replace('_', '-'));
            // When no installed app handles speech recognition, a toast is shown instead of
            // starting the intent.
            if (intent.resolveActivity(getPackageManager()) == null) {
                displayToastMessage(getString(R.string.speech_not_supported));
            } else {
                startActivityForResult(intent, speechRequestCode);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech result that carries data is handled; cancelled recognition and
        // other request codes fall through.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The first match, which the recognizer ranks highest, is put in the box with
                // submit set to true. This fires onQueryTextSubmit, so spoken terms follow the
                // same save, log and launch path as typed ones.
                searchView.setQuery(results.get(0), true);
                GATrackingActivity.sendEventOnGA("SearchPage", "Voice Search Event", "Searched Term" + results.get(0));
            }
        }
    }

    /**
     * Set up search
     */
    public void setUpSearch() {

        try {
            searchView = (SearchView) findViewById(R.id.searchView);
            // Focus is requested on open so typing can start at once.
            searchView.requestFocus();
            styleSearchText();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    try {

                        searchView.clearFocus();
                        // An empty submit is ignored apart from losing focus.
                        if (query.length() > 0) {
                            // Saved to recent searches asynchronously; recentSearchedTerms itself
                            // is not changed here.
                            DatabaseHelper.insertIntoSearchTableAsync(query);
                            recentSearchedAdapter.notifyDataSetChanged();
                            GATrackingActivity.sendEventOnGA("SearchPage", "Search", query, "");
                            QG qgInstance = QG.getInstance(getApplicationContext());
                            JSONObject params = new JSONObject();
                            params.put("search_term", query);
                            qgInstance.logEvent("Search", params);
                            launchSearch(query);
                            MongoEventsHelper.sendEvents("SEARCH PAGE", "SEARCHED TERM", query);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Returning true tells SearchView the listener handled the submit, so it takes
                    // no default action of its own.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Every text change, including clearing the box, goes through
                    // fetchQuerySuggestions, which decides whether to send a request.
                    fetchQuerySuggestions(newText);
                    return true;
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void fetchQuerySuggestions(final String query) {
        try {

            // Fewer than three characters clears the suggestions and sends no request; for
            // example, "sh" clears the list and "shi" fetches.
            if (query == null || query.isEmpty() || query.length() < 3) {
                suggestionsAdapter.updateSuggestions(null);
                return;
            }

            // The query is URL-encoded, so "red shoes" is sent as red+shoes.
            String requestUrl = "https://www.shop.example/arcturus-search?q=" + URLEncoder.encode(query, "UTF-8");
            // Earlier requests are not cancelled as typing goes on, so several can be in flight at
            // once. The text check in the handler keeps only a reply that matches the box; for
            // example, a late reply for "shi" arriving after the box reads "shir" is dropped.
            GenericRequest<SearchResponse> arcturusSearchRequest = new GenericRequest<>(requestUrl, SearchResponse.class,
                    new Response.Listener<SearchResponse>() {
                        @Override
                        public void onResponse(SearchResponse response) {
                            handleSearchResponse(response);
                        }

                        public void handleSearchResponse(SearchResponse response) {
                            try {
                                // An unsuccessful response leaves the current suggestions
                                // unchanged.
                                if (!response.isSuccess())
                                    return;

                                // A response for text no longer in the search box is ignored.
                                if (!query.equals(searchView.getQuery().toString()))
                                    return;

                                if (suggestionTerms == null) {
                                    suggestionTerms = new ArrayList<>();
                                }

                                // The list and the adapter get the same suggestions, which keeps
                                // click positions aligned with the rows shown.
                                suggestionTerms.clear();
                                suggestionTerms.addAll(response.getSuggestions());
                                suggestionsAdapter.updateSuggestions(response.getSuggestions());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });

            // Tagged so onDestroy can cancel it.
            arcturusSearchRequest.setTag(requestTag);
            arcturusSearchRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(arcturusSearchRequest);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void launchSearch(String query) {
        try {

            ProductListingActivity.launchForSearch(this, query, false);
            // The search is logged to Answers only in production builds; the listing opens either
            // way.
            if (AppUtility.isProduction()) {
                Answers.getInstance().logSearch(new SearchEvent().putQuery(query));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Style search text 
     */
    private void styleSearchText() {

        try {
            // search_src_text is the text field inside SearchView's own layout.
            TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
            // Text and hint colors come from theme attributes, so they follow the active theme.
            searchTextView.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang));
            searchTextView.setHintTextColor(Utility.getAttrBasedColor(this, R.attr.domain_grey_gold_grey));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Hides the toolbar on this screen.
     */
    @Override
    protected boolean shouldHideToolbar() {
        return true;
    }

}
