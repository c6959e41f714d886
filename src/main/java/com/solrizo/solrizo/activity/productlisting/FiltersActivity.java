/*
 * Shows product filters as tabbed pages and returns the chosen filter slug to the screen that
 * started it for a result. onCreate requests filter data for the listing URL passed in, with the
 * last stored filter slug appended. The filter groups in the response are sorted by name and saved
 * as titles, and each group gets one page in a ViewPager. baseUrl and the two pending flags are
 * shared between calls: a normal request records the URL up to the currency parameter, and a
 * request made with fromClearFilters rebuilds its URL from that value. Apply and Clear both finish
 * with RESULT_OK; Apply returns the stored slug, while Clear empties the stored slug and returns
 * an empty one.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.listing.FiltersFragmentAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import models.responsemodel.productlisting.ProductListingData;

public class FiltersActivity extends BaseActivity {

    /**
     * Result extra that holds the filter slug. An empty string means the filters were cleared.
     */
    public static final String EXTRA_FILTER_SLUG = "extra_filter_slug";
    /**
     * Request code passed to startActivityForResult, which the caller matches in onActivityResult.
     */
    public static final int REQUEST_FILTER_SLUG = 2;
    private static final String REQUEST_TAG = FiltersActivity.class.getSimpleName();
    /**
     * Index of the page shown in the pager. It is kept across reloads, so the same tab is selected
     * again after new data arrives.
     */
    private int currentPageIndex = 0;
    /**
     * Name of the filter group on the visible page. It starts at the first sorted key.
     */
    private String currentFilterTitle;
    /**
     * URL up to and including the currency parameter. Each request made without fromClearFilters
     * sets it, and requests made with fromClearFilters reuse it.
     */
    private String baseUrl;
    /**
     * True while a request is out. onStop cancels the request without any callback, so onRestart
     * uses this flag and pendingFromClearFilters to repeat the same request.
     */
    private boolean filtersRequestPending;
    private boolean pendingFromClearFilters;

    /**
     * The listing URL goes under extra_url, which buildFiltersUrl reads back.
     */
    public static void launchForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, FiltersActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivityForResult(intent, REQUEST_FILTER_SLUG);
    }

    public String getCurrentFilterTitle() {
        return currentFilterTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters, false);
        // The footer buttons stay hidden until showFilters has filter data to show.
        setFooterVisible(false);

        // Making API Request
        makeFiltersApiRequest(false);

        setupCloseIcon();
        trackScreenView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the requests tagged with this class. Cancelled requests deliver no callback, so
        // filtersRequestPending stays true.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (filtersRequestPending) {
            makeFiltersApiRequest(pendingFromClearFilters);
        }
    }

    // Registers the screen name on GA
    private void trackScreenView() {
        try {
            GATrackingActivity.addScreenNameOnGA("FiltersPage");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so that other code can reload the filters. With fromClearFilters true, the URL is
     * baseUrl plus the stored slug.
     */
    public void makeFiltersApiRequest(final boolean fromClearFilters) {
        try {
            setProgressVisible(true);
            // Recorded before queueing, so a restart can repeat the same kind of request.
            filtersRequestPending = true;
            pendingFromClearFilters = fromClearFilters;

            String url = buildFiltersUrl(fromClearFilters);
            GenericRequest<ProductListingData> request = new GenericRequest<>(url, ProductListingData.class, new Response.Listener<ProductListingData>() {
                @Override
                public void onResponse(ProductListingData response) {
                    filtersRequestPending = false;
                    showFilters(response, fromClearFilters);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    filtersRequestPending = false;
                    setProgressVisible(false);
                }
            });
            request.setTag(REQUEST_TAG);
            // Responses are cached, with a lifetime of 0.5 hours applied through GenericRequest.
            request.setShouldCache(true);
            request.setCacheTimeInHours(0.5);
            // Sets a 60 000 ms initial timeout, with Volley's default retry count and backoff
            // multiplier, so each retry waits longer than the one before.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFilters(ProductListingData responseData, boolean fromClearFilters) {
        try {
            setProgressVisible(false);

            // With no data, or no filter groups below, the footer stays hidden and the pager stays
            // empty.
            if (responseData == null) {
                return;
            }
            HashMap<String, HashMap<String, Integer>> filters = responseData.getFilters();
            if (filters == null || filters.isEmpty()) {
                return;
            }
            final List<String> keysList = new ArrayList<>();
            keysList.addAll(filters.keySet());
            // Sorting gives a stable tab order, since HashMap key order is not defined.
            Collections.sort(keysList);
            // A clear-filters reload keeps the titles saved by the earlier load.
            if (!fromClearFilters) {
                SharedPreferenceData.saveFilterTitles(keysList);
            }
            setFooterVisible(true);

            TabLayout tabs = (TabLayout) findViewById(R.id.tabs_filters);
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_filters);
            // Puts 16 dp between pages and around the pager, and 64 dp at the bottom. With
            // clipToPadding off, the neighbouring pages can draw into the padding.
            int padding = (int) Utility.dipToPixels(this, 16);
            viewPager.setPageMargin(padding);
            viewPager.setPadding(padding, padding, padding, padding * 4);
            viewPager.setClipToPadding(false);
            viewPager.setAdapter(new FiltersFragmentAdapter(getSupportFragmentManager(), filters, keysList));
            tabs.setupWithViewPager(viewPager);

            setupActionButtons(keysList.size());
            // keysList holds at least one key here, because an empty map returned above.
            currentFilterTitle = keysList.get(0);
            // Restores the page shown before a reload. On the first load this is 0.
            viewPager.setCurrentItem(currentPageIndex);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Keeps the title and index in step with the page the user swiped to.
                        currentFilterTitle = keysList.get(position);
                        currentPageIndex = position;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the filters URL from the intent URL and the last filter slug
    private String buildFiltersUrl(final boolean fromClearFilters) {
        // Returns the intent URL, with the stored slug appended when one exists, or an empty
        // string if anything throws.
        String url = "";
        try {
            url = getIntent().getStringExtra("extra_url");
            String filterSlug = SharedPreferenceData.getLastFilterSlug();
            if (filterSlug != null && !filterSlug.isEmpty()) {
                // Percent signs are encoded before spaces, so "a b%" becomes "a%20b%25" and the
                // "%" of "%20" is not encoded a second time.
                filterSlug = filterSlug.replaceAll("%", "%25");
                filterSlug = filterSlug.replaceAll(" ", "%20");
                // Skips appending when the URL already holds the slug, so repeated loads do not
                // stack it.
                if (!url.contains(filterSlug)) {
                    url = url + filterSlug;
                }
            }
            if (fromClearFilters) {
                // Rebuilds from the baseUrl recorded by an earlier request made without
                // fromClearFilters, which drops any parameters the intent URL had after the
                // currency.
                url = baseUrl + filterSlug;
            } else {
                String currencyPart = "&currency=" + SharedPreferenceData.getCurrency();
                // Drops everything after the currency parameter, then adds it back. For example
                // "x?q=1&currency=INR&p=2" becomes "x?q=1&currency=INR".
                baseUrl = url.split(currencyPart)[0];
                baseUrl = baseUrl + currencyPart;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return url;
    }

    private void setupActionButtons(int numFilters) {
        try {
            final Button btnClear = (Button) findViewById(R.id.btn_clear);
            Button btnApplyFilter = (Button) findViewById(R.id.btn_apply_filters);

            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        trackClearFilters();  // Sends the clear filter tracking events
                        SharedPreferenceData.clearFilterCheckboxStates();
                        // With the stored slug emptied, buildFiltersUrl appends nothing the next
                        // time the filters load.
                        SharedPreferenceData.setLastFilterSlug("");
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_FILTER_SLUG, "");
                        setResult(RESULT_OK, intent);
                        finish();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            btnApplyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Returns the slug currently stored in shared preferences, unchanged.
                        intent.putExtra(EXTRA_FILTER_SLUG, SharedPreferenceData.getLastFilterSlug());
                        setResult(RESULT_OK, intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void trackClearFilters() {
        try {
            // Reports the clear tap both to the event helper and to GA.
            MongoEventsHelper.sendEvents("LISTING PAGE", "CLEAR FILTER CLICKED", "");
            GATrackingActivity.sendEventOnGA("FiltersPage", "Clear filter clicked", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Closes the screen when the close icon is tapped
    private void setupCloseIcon() {
        try {
            ImageView ivCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
            ivCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without setResult, so the caller receives RESULT_CANCELED and no
                    // slug.
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFooterVisible(boolean visible) {
        try {
            if (visible) {
                // Shows or removes the Apply and Clear footer. GONE also frees its layout space.
                findViewById(R.id.csl_footer_actions_holder).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.csl_footer_actions_holder).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressVisible(boolean visible) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(visible ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
