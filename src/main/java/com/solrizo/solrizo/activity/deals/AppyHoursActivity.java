/*
 * Shows deal products as a horizontally paged, snapping list and loads further pages from a Volley
 * endpoint built from the link passed in the Intent. loadPage sends a tagged request for one page.
 * showPage strips the trailing null placeholder, appends the items, and on the first page works
 * out totalPages and may scroll to a requested index. The adapter's load-more callback increments
 * currentPage, appends a null placeholder and calls loadPage; a failed later page removes the
 * placeholder and steps the counter back. Tapping a product image opens its details, and tapping
 * buy now adds a variant to the cart, asking for a size when there are several, then opens the
 * cart.
 */
package com.solrizo.solrizo.activity.deals;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.adapters.deals.AppyHoursAdapter;
import com.solrizo.solrizo.helpers.CartHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.AddToCartListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.SizeSelectionListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.Utility;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import models.responsemodel.productdetails.AddToCartResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.ProductListingData;

public class AppyHoursActivity extends AppCompatActivity {
    /**
     * Tag on every page request, so onStop can cancel them together.
     */
    private static final String requestTag = AppyHoursActivity.class.getSimpleName();
    /**
     * The same list object is handed to the adapter, so each change here is followed by a matching
     * notify call. A null at the end marks a page that is still loading.
     */
    private List<ProductDetails> products = new ArrayList<>();
    private RecyclerView productsRecyclerView;
    private AppyHoursAdapter productsAdapter;
    /**
     * Set once the delayed nudge to the second card has run, so the nudge is not repeated.
     */
    private boolean initialScrollDone;
    /**
     * The page most recently requested, starting at 1. The load-more callback raises it before
     * requesting, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Computed from the first page's total item count. It stays 0 until that page arrives.
     */
    private int totalPages;

    /**
     * navigationIndex is the position to show after the first page loads; -1 means no position.
     */
    public static void launch(Context context, String pageTitle, String linkUrl, int navigationIndex, boolean isFromMen) {
        Intent intent = new Intent(context, AppyHoursActivity.class);
        intent.putExtra("extra_link_url", linkUrl);
        intent.putExtra("extra_navigation_index", navigationIndex);
        intent.putExtra("extra_is_from_men", isFromMen);
        intent.putExtra("extra_page_title", pageTitle);
        context.startActivity(intent);
    }

    public static void launch(Context context, String pageTitle, String linkUrl, boolean isFromMen) {
        // Passes -1, so no position is jumped to.
        launch(context, pageTitle, linkUrl, -1, isFromMen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appy_hours);
        setupToolbar();
        setupProductList();
        loadPage(currentPage);
        trackScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled request calls neither of its listeners, so the placeholder or the progress
        // holder stays as it was. onRestart uses that state to decide what to reload.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A later page cancelled in onStop still has its placeholder last, so request it again.
        if (!products.isEmpty() && products.get(products.size() - 1) == null) loadPage(currentPage);
        // So is a first page cancelled while its progress showed.
        else if (products.isEmpty() && findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.VISIBLE) loadPage(1);
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("Appy Hours");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupProductList() {
        try {
            productsRecyclerView = (RecyclerView) findViewById(R.id.rv_deals_products);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            productsRecyclerView.setLayoutManager(layoutManager);
            // PagerSnapHelper makes each fling or drag settle with one product centred, so the
            // list moves one card at a time.
            new PagerSnapHelper().attachToRecyclerView(productsRecyclerView);
            productsAdapter = new AppyHoursAdapter(this, productsRecyclerView, products, new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        // Once the counter passes totalPages, the callback ends here with no
                        // placeholder and no request. With 25 items, totalPages is 3, so a fourth
                        // call returns at this point.
                        currentPage++;
                        if (currentPage > totalPages) return;
                        // null item acts as the load-more placeholder
                        products.add(null);
                        // The placeholder's insertion is reported at its index, which is the new
                        // last position.
                        productsAdapter.notifyItemInserted(products.size() - 1);
                        loadPage(currentPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            productsRecyclerView.setAdapter(productsAdapter);
            productsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        // One listener serves the whole row. The id of the tapped view decides
                        // between opening details and buying.
                        switch (view.getId()) {
                            case R.id.iv_product:
                                // Details are opened by the product's id, and the click is then
                                // sent to both event trackers.
                                ProductDetailsActivity.launch(AppyHoursActivity.this, products.get(position).getProductId());
                                trackProductClick(products.get(position));
                                break;
                            case R.id.tv_buy_now_action:
                                buyNow(products.get(position));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            applyThemeColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyThemeColor() {
        try {
            // The men's flag picks toolbar_color; otherwise domain_solrizo_black_navrang is used.
            // The same colour is applied to both the toolbar and the content background.
            int colorAttr = getIntent().getBooleanExtra("extra_is_from_men", false) ? R.attr.toolbar_color : R.attr.domain_solrizo_black_navrang;
            int background = Utility.getAttrBasedColor(this, colorAttr);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.csl_deals_content);
            toolbar.setBackgroundColor(background);
            constraintLayout.setBackgroundColor(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackProductClick(ProductDetails product) {
        try {
            MongoEventsHelper.sendEvents("DEALS PAGE", "APPY HOURS PRODUCT CLICKED", product.getProductName());
            GATrackingActivity.sendEventOnGA("Appy Hours", "Product clicked", product.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buyNow(ProductDetails products) {
        try {
            // The variant is chosen as follows: no size list means the master variant, exactly one
            // size means that size's variant, and several sizes open the size dialog. For example,
            // sizes S and M open the dialog, while a single size S adds S's variant straight away.
            if (products.getStockSizeList() == null || products.getStockSizeList().isEmpty()) {
                addToCart(products.getMasterVariant());
            } else if (products.getStockSizeList().size() == 1) {
                addToCart(products.getStockSizeList().get(0).getVariantId());
            } else {
                showSizeSelection(products);
            }
            // Tracking is sent on every path, including when the dialog has opened and no size has
            // been picked yet.
            trackBuyNow(products);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackBuyNow(ProductDetails products) {
        try {
            MongoEventsHelper.sendEvents("DEALS PAGE", "DEALS BUY NOW CLICKED", products.getProductName());
            GATrackingActivity.sendEventOnGA("Appy Hours", "Buy now clicked", products.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSizeSelection(final ProductDetails products) {
        try {
            CartHelper.showSizeSelectionDialog(this, products.getStockSizeList(), new SizeSelectionListener() {
                @Override
                public void onSizeSelected(long variantId) {
                    // The variant picked in the dialog goes through the same cart request as the
                    // direct cases.
                    addToCart(variantId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addToCart(long variantId) {
        try {
            // Progress is shown for the cart request, and the success and failure callbacks hide
            // it again.
            setProgressVisible(true);
            CartHelper.makeAddToCartApiRequest(AppyHoursActivity.class, variantId, true, new AddToCartListener() {
                @Override
                public void onNoSizeSelected() {
                    Toast.makeText(AppyHoursActivity.this, "Please select size", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAddToCartSuccess(AddToCartResponse response, boolean isBuyNow) {
                    try {
                        setProgressVisible(false);
                        if (response == null) {
                            Toast.makeText(AppyHoursActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A non-null response leads straight to the cart screen.
                        startActivity(new Intent(AppyHoursActivity.this, CartActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAddToCartFailure(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * page is final, so both listeners know which page they are answering for, even after
     * currentPage has moved on.
     */
    private void loadPage(final int page) {
        try {
            // Marked as loading before the request. It is cleared in showPage after items have
            // been appended, or when a later page fails.
            productsAdapter.setLoading(true);
            // Only the first page uses the full-screen progress holder and clears the empty state.
            // Later pages show their null placeholder instead.
            if (page == 1) {
                setProgressVisible(true);
                setEmptyStateVisible(false);
            }
            // If building the URL throws, buildPageUrl returns an empty string, which is used as
            // the request URL.
            String url = buildPageUrl(page);
            GenericRequest<ProductListingData> gsonRequest = new GenericRequest<>(
                    url,
                    ProductListingData.class,
                    new Response.Listener<ProductListingData>() {
                        @Override
                        public void onResponse(ProductListingData response) {
                            showPage(response, page);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                    // The empty state is shown only when the first page fails. A failed later page
                    // drops its placeholder and steps the page counter back so it can load again.
                    setEmptyStateVisible(page == 1);
                    if (page > 1) {
                        // The placeholder is the last item, so removing at size-1 and then
                        // notifying at the new size reports the same index. For a list of 11 with
                        // the placeholder at 10, both refer to index 10.
                        products.remove(products.size() - 1);
                        productsAdapter.notifyItemRemoved(products.size());
                        currentPage--;
                        productsAdapter.setLoading(false);
                    }
                }
            });
            gsonRequest.setTag(requestTag);
            // Each page is fetched fresh rather than from Volley's cache.
            gsonRequest.setShouldCache(false);
            // Timeout of 60000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(gsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPage(ProductListingData response, int page) {
        try {
            if (response == null) {
                setEmptyStateVisible(page == 1);
                setProgressVisible(false);
                return;
            }
            if (page == 1) {
                // Pages are counted as ten items each, rounded up: 25 total items give ceil(2.5) =
                // 3 pages, and 0 items give 0.
                totalPages = (int) Math.ceil(response.getTotalItems() / 10f);
                setProgressVisible(false);
            }
            List<ProductDetails> productList = response.getListingProducts();
            // On the first page the list is still empty, so nothing is removed. On later pages the
            // last item is the null placeholder added before the request.
            if (!products.isEmpty()) {
                // drop the load-more placeholder
                int lastIndex = products.size() - 1;
                products.remove(lastIndex);
                productsAdapter.notifyItemRemoved(lastIndex);
            }
            // An empty page shows the empty state only when it is the first page. For a later page
            // the placeholder is already gone and nothing is added.
            if (productList == null || productList.isEmpty()) {
                setEmptyStateVisible(page == 1);
                return;
            }
            // The new items are reported as one inserted range that starts at the old end of the
            // list.
            int startPosition = products.size();
            products.addAll(productList);
            productsAdapter.notifyItemRangeInserted(startPosition, productList.size());
            productsAdapter.setLoading(false);
            // The scroll target is applied only with the first page, since later pages only
            // append.
            if (page == 1) {
                scrollToIndex(getIntent().getIntExtra("extra_navigation_index", -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToIndex(int index) {
        try {
            // An index other than -1 jumps there at once. With -1 and no earlier nudge, a smooth
            // scroll to position 1 runs after 1000 ms, but only when at least two products are
            // loaded.
            if (index != -1) {
                productsRecyclerView.scrollToPosition(index);
                return;
            } else if (initialScrollDone) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (products.size() < 2) return;
                        productsRecyclerView.smoothScrollToPosition(1);
                        initialScrollDone = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyStateVisible(boolean visible) {
        try {
            findViewById(R.id.tv_empty_state).setVisibility(visible ? View.VISIBLE : View.GONE);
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

    /**
     * Any query string is cut off the Intent's link, the rest is appended as a path on the API
     * base, and a page parameter is added. appendPath encodes slashes, so the result is
     * URL-decoded. For example, a link of deals/appy-hours?x=1 becomes deals%2Fappy-hours with
     * page=3, and decoding turns %2F back into a slash.
     */
    private String buildPageUrl(int page) {
        try {
            String linkUrl = getIntent().getStringExtra("extra_link_url");
            String pathSegments = linkUrl;
            if (linkUrl.contains("?")) {
                pathSegments = linkUrl.substring(0, linkUrl.indexOf("?"));
            }
            Uri uri = Uri.parse("https://www.shop.example/api/v1").buildUpon()
                    .appendPath(pathSegments)
                    .appendQueryParameter("page", String.valueOf(page))
                    .build();
            return URLDecoder.decode(new URL(uri.toString()).toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The close icon replaces the default up arrow. It is tinted below with the
            // domain_white_gold_white attribute colour, and SRC_IN keeps the icon's shape while
            // replacing its colour.
            toolbar.setNavigationIcon(R.drawable.ic_close);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() == null) return;
            String pageTitle = getIntent().getStringExtra("extra_page_title");
            int color = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(pageTitle);
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon arrives as android.R.id.home and finishes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
