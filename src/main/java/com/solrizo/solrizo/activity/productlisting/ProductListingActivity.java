/*
 * Shows a paged product grid for a link or a search query. onCreate derives linkUrl, clears saved
 * filter state, builds the list and action bar, and loads page 1. loadPage builds the request
 * address from the link, page, sort, currency and escaped filter slug; showPage appends the
 * answer. Later pages come from the adapter's load-more callback, which adds a null loading row
 * that showPage removes. Every request carries one tag: onStop cancels them, onRestart asks again,
 * and a new sort or filter clears the list and restarts at page 1.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.search.SearchActivity;
import com.solrizo.solrizo.adapters.listing.ProductListingAdapter;
import com.solrizo.solrizo.helpers.WishListHelper;
import com.solrizo.solrizo.helpers.events.QgEvents;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.WishListItemAddListener;
import com.solrizo.solrizo.interfaces.WishListItemRemoveListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.ViewUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import models.responsemodel.cartpage.SuccessResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.productlisting.ProductListingData;
import models.responsemodel.wishlist.additem.WishListAddItemResponse;

/**
 * The product listing of a link (a category, a collection tile, a banner, a deep link) or of a
 * search. The link is read below the API root: "/women/earrings" is asked for as
 * https://www.shop.example/api/v1/women/earrings?page=1&sort=pop&currency=INR, followed by the
 * filter slug ("&color[]=red"). Pages of ten load as the list nears its end; sort and filters come
 * back from SortByActivity and FiltersActivity and reload the first page.
 */
public class ProductListingActivity extends BaseActivity {

    /**
     * Shared by every listing request, so a single cancelAll in onStop or onActivityResult stops
     * all of them.
     */
    private static final String REQUEST_TAG = ProductListingActivity.class.getSimpleName();

    /**
     * Shared with the adapter, the span lookup, click handling and sharing; a null entry is the
     * loading row and is only ever added at the end.
     */
    private final List<ProductDetails> products = new ArrayList<>();
    private ProductListingAdapter listingAdapter;
    private GridLayoutManager layoutManager;
    /** The link below the API root, query included, e.g. "/women/earrings" or "search?q=gold". */
    private String linkUrl;
    /**
     * Sort key sent in every address until SortByActivity returns another one.
     */
    private String sortOption = "pop";
    /**
     * Index of the chosen sort, handed back to SortByActivity so it can mark the current option.
     */
    private int sortPosition;
    /**
     * Appended after the currency; an empty slug means no filters.
     */
    private String filterSlug = "";
    /**
     * Last page requested. onLoadMore advances it before the answer arrives, and showPage steps it
     * back if that page fails.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until page 1 answers, which makes onLoadMore return without loading.
     */
    private int totalPages;

    public static void launch(Context context, String linkUrl) {
        // A null sub-domain is ignored by onCreate, so the stored one stays.
        launch(context, linkUrl, null);
    }

    public static void launch(Context context, String linkUrl, String subDomain) {
        Intent intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("extra_link_url", linkUrl);
        intent.putExtra("extra_sub_domain", subDomain);
        context.startActivity(intent);
    }

    public static void launch(Context context, String linkUrl, String subDomain, boolean flag) {
        launch(context, linkUrl, subDomain);
    }

    public static void launchForSearch(Context context, String query, boolean flag) {
        Intent intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("extra_search_query", query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The sub-domain a caller names themes this screen (BaseActivity reads it in onCreate).
        String subDomain = getIntent().getStringExtra("extra_sub_domain");
        // A null or empty sub-domain leaves the currently stored one untouched.
        if (!TextUtils.isEmpty(subDomain))
            SharedPreferenceData.setCurrentSubDomain(subDomain);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_listing);
        try {
            String query = getIntent().getStringExtra("extra_search_query");
            linkUrl = query != null ? "search?q=" + URLEncoder.encode(query, "UTF-8") : getIntent().getStringExtra("extra_link_url");
            // A full address (the product page's "view all") keeps only its path and query.
            if (linkUrl != null && linkUrl.contains("://"))
                linkUrl = linkUrl.substring(linkUrl.indexOf('/', linkUrl.indexOf("://") + 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A listing opens without the filters chosen on an earlier one.
        SharedPreferenceData.clearFilterCheckboxStates();
        // Together with the cleared checkboxes, this makes FiltersActivity start empty for this
        // listing.
        SharedPreferenceData.setLastFilterSlug("");
        // Also keeps the link as the category that later product and cart events report.
        QgEvents.ProductListingEvents.fireProductListingViewedQGEvent(this, linkUrl == null ? "" : linkUrl);
        // The list and adapter must exist before loadPage, which calls the adapter straight away.
        setupProductList();
        setupActionBar();
        loadPage(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending pages are dropped when the screen is hidden; onRestart asks for them again.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hearts toggled on the product page show here too.
        listingAdapter.updateWishedProductsIds();
        // The whole list is redrawn because any heart may have changed. In the re-ask below, a
        // trailing null means onLoadMore had already advanced currentPage, so the same page is
        // requested again. An empty list with the progress holder still showing means page 1 never
        // answered.
        listingAdapter.notifyDataSetChanged();
        // A page whose request was cancelled in onStop is asked for again.
        if (!products.isEmpty() && products.get(products.size() - 1) == null)
            loadPage(currentPage);
        else if (products.isEmpty() && findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.VISIBLE)
            loadPage(1);
    }

    @Override
    protected String provideToolbarTitle() {
        String title = getIntent().getStringExtra("extra_toolbar_title");
        // Uses the title extra if set, otherwise the search query. For a plain link this is null,
        // and showPage then uses the category from page 1.
        return TextUtils.isEmpty(title) ? getIntent().getStringExtra("extra_search_query") : title;
    }

    @Override
    protected int provideMenu() {
        return R.menu.menu_listing;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            SearchActivity.launch(this);
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            shareTickedProducts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The pictures the adapter stored on the phone for the ticked products, to the share sheet. */
    private void shareTickedProducts() {
        ArrayList<Uri> pictures = new ArrayList<>();
        // Null entries are skipped because the loading row has no product.
        for (ProductDetails product : products)
            if (product != null && product.isShareChecked()) {
                String url = product.getProductImage();
                // The file is looked up in the external storage root under the last path segment
                // of the image address, so it has to be there already.
                File picture = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover this file, otherwise getUriForFile throws IllegalArgumentException.
                pictures.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture));
            }
        // With nothing ticked, only a snackbar is shown and no chooser opens.
        if (pictures.isEmpty()) {
            ViewUtils.displaySnackBar(this, getString(R.string.browse_share_none));
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        // Lets the receiving app read the content URIs it is given.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.menu_share)));
    }

    private void setupProductList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_products);
        // Two columns by default; the view toggle switches between 2 and 1.
        layoutManager = new GridLayoutManager(this, 2);
        // The loading row (a null item) and carousels take the whole width of the grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = listingAdapter.getItemViewType(position);
                // Only view type 6 fills a single cell; every other type gets the full span count,
                // so in list mode (span 1) all rows have the same width.
                return viewType == 6 ? 1 : layoutManager.getSpanCount();
            }
        });
        // The layout manager is set first: the adapter reads it to know when to load more.
        recyclerView.setLayoutManager(layoutManager);
        listingAdapter = new ProductListingAdapter(this, products, recyclerView, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last page, and also while totalPages is still 0. Example: 23 items
                // give 3 pages; once page 3 has been requested, further scrolling loads nothing.
                if (currentPage >= totalPages)
                    return;
                currentPage++;
                // The null row marks a page in flight and is shown as the loading row at its own
                // index.
                products.add(null);
                listingAdapter.notifyItemInserted(products.size() - 1);
                loadPage(currentPage);
            }
        });
        recyclerView.setAdapter(listingAdapter);
        listingAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                // Ignores clicks without a position (negative, such as -1) and clicks on the
                // loading row.
                if (position < 0 || products.get(position) == null)
                    return;
                // The heart icon toggles the wish list; any other part of the item opens the
                // product page with a parcel built from that product.
                if (view.getId() == R.id.iv_wish_list_icon)
                    toggleWishList(position);
                else
                    ProductDetailsActivity.launch(ProductListingActivity.this, new PdpParcelableData(products.get(position)));
            }
        });
    }

    private void setupActionBar() {
        final TextView viewToggle = (TextView) findViewById(R.id.tv_view_toggle);
        viewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and sets the span count to match, so the lookup returns 2 or 1.
                // Every item's layout changes, so the whole list is redrawn.
                boolean grid = !listingAdapter.isGrids();
                listingAdapter.toggleGridList(grid);
                layoutManager.setSpanCount(grid ? 2 : 1);
                listingAdapter.notifyDataSetChanged();
                // The label names the mode the next tap will switch to.
                viewToggle.setText(grid ? R.string.browse_list_view : R.string.browse_grid_view);
            }
        });
        findViewById(R.id.tv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current index so the sort screen can mark it.
                SortByActivity.launch(ProductListingActivity.this, sortPosition);
            }
        });
        findViewById(R.id.tv_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filters screen adds the saved slug to this address itself.
                FiltersActivity.launchForResult(ProductListingActivity.this, buildListingUrl(1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data change nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == SortByActivity.REQUEST_CODE_SORT_BY) {
            sortOption = data.getStringExtra(SortByActivity.EXTRA_SORT_OPTION);
            sortPosition = data.getIntExtra(SortByActivity.EXTRA_LAST_POSITION, 0);
        } else if (requestCode == FiltersActivity.REQUEST_FILTER_SLUG) {
            filterSlug = data.getStringExtra(FiltersActivity.EXTRA_FILTER_SLUG);
        } else {
            // Any other request code returns before the reload, so only a new sort or filter
            // resets the list.
            return;
        }
        // A page that onRestart asked for again belongs to the old listing.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // The list is emptied and redrawn before page 1 loads, so products from the old order or
        // filters never mix with the new ones.
        products.clear();
        listingAdapter.notifyDataSetChanged();
        currentPage = 1;
        loadPage(1);
    }

    /**
     * The link below the API root with page, sort and currency added; the currency comes last,
     * as FiltersActivity cuts the address after it.
     */
    private String buildListingUrl(int page) {
        // Leading slashes are dropped: "/women/earrings" becomes "women/earrings", so joining it
        // to the root gives no double slash. A link that already has a query gets "&":
        // "search?q=gold" becomes "search?q=gold&page=2&sort=pop&currency=…".
        String link = linkUrl == null ? "" : linkUrl.replaceFirst("^/+", "");
        return "https://www.shop.example/api/v1/" + link + (link.contains("?") ? "&" : "?") + "page=" + page
                + "&sort=" + sortOption + "&currency=" + SharedPreferenceData.getCurrency();
    }

    private void loadPage(final int page) {
        // The loading flag stays set until showPage clears it, on success and on failure alike.
        listingAdapter.setLoading(true);
        // Only page 1 shows the full-screen progress and hides the empty state; later pages rely
        // on the null row.
        if (page == 1) {
            setProgressVisible(true);
            findViewById(R.id.tv_empty_state).setVisibility(View.GONE);
        }
        // Escaped as FiltersActivity escapes it, "%" first.
        String slug = filterSlug == null ? "" : filterSlug.replaceAll("%", "%25").replaceAll(" ", "%20");
        GenericRequest<ProductListingData> request = new GenericRequest<>(buildListingUrl(page) + slug, ProductListingData.class,
                new Response.Listener<ProductListingData>() {
                    @Override
                    public void onResponse(ProductListingData response) {
                        showPage(response, page);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failure goes through showPage with null, so the loading row, the progress
                // holder and the page count are handled in one place.
                showPage(null, page);
            }
        });
        // The tag lets onStop and onActivityResult cancel this request; with caching off, every
        // reload goes to the server.
        request.setTag(REQUEST_TAG);
        request.setShouldCache(false);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void showPage(ProductListingData response, int page) {
        setProgressVisible(false);
        // The loading row of a later page goes before its products come.
        if (!products.isEmpty() && products.get(products.size() - 1) == null) {
            products.remove(products.size() - 1);
            listingAdapter.notifyItemRemoved(products.size());
        }
        List<ProductDetails> pageProducts = response == null ? null : response.getListingProducts();
        if (page == 1) {
            // Ten items per page: 23 items give ceil(2.3) = 3 pages, and 0 items give 0. A failed
            // first page also sets 0, which stops further loading.
            totalPages = response == null ? 0 : (int) Math.ceil(response.getTotalItems() / 10f);
            ((TextView) findViewById(R.id.tv_total_products)).setText(response == null ? ""
                    : getString(R.string.browse_products_count, response.getTotalItems()));
            // The category becomes the title only when neither a title extra nor a query was
            // given.
            if (TextUtils.isEmpty(provideToolbarTitle()) && response != null)
                setToolbarTitle(response.getCategory());
            // An empty or failed first page shows the empty state.
            findViewById(R.id.tv_empty_state).setVisibility(pageProducts == null || pageProducts.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (pageProducts == null) {
            // Stepping back lets the next load-more ask for the same page again: if page 3 fails,
            // currentPage returns to 2, and the next scroll requests 3.
            if (page > 1)
                currentPage = page - 1;
            listingAdapter.setLoading(false);
            return;
        }
        // New items are announced as one range starting at the old end of the list.
        int start = products.size();
        products.addAll(pageProducts);
        listingAdapter.notifyItemRangeInserted(start, pageProducts.size());
        listingAdapter.setLoading(false);
    }

    /**
     * The heart of a product: kept on the device for a guest, sent to the wish list of a signed-in
     * user.
     */
    private void toggleWishList(final int position) {
        // The variant id is kept as a string in the locally stored wish list, which the adapter
        // reads to draw hearts.
        final String variantId = String.valueOf(products.get(position).getMasterVariant());
        WishListHelper.handleWishListIconClick(ProductListingActivity.class, products.get(position).getMasterVariant(),
                new WishListItemAddListener() {
                    @Override
                    public void onAddSuccess(WishListAddItemResponse response, boolean sent) {
                        // A request that was sent but got no reply changes nothing. An unsent
                        // (guest) toggle or a server answer updates the local ids and redraws the
                        // heart.
                        if (sent && response == null)
                            return;
                        SharedPreferenceWishListData.setWishedProductId(variantId);
                        showHeart(position);
                    }

                    @Override
                    public void onAddError(VolleyError error) {
                        error.printStackTrace();
                    }
                }, new WishListItemRemoveListener() {
                    @Override
                    public void onRemoveSuccess(SuccessResponse response, boolean sent) {
                        if (sent && response == null)
                            return;
                        SharedPreferenceWishListData.removeWishedProduct(variantId);
                        showHeart(position);
                    }

                    @Override
                    public void onRemoveError(VolleyError error) {
                        error.printStackTrace();
                    }
                });
    }

    private void showHeart(int position) {
        listingAdapter.updateWishedProductsIds();
        // The adapter refreshes its set of wished ids first; then only the clicked row is redrawn.
        listingAdapter.notifyItemChanged(position);
    }

    private void setProgressVisible(boolean visible) {
        // onRestart reads this holder's visibility to tell whether page 1 is still pending.
        findViewById(R.id.fl_progress_bar_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
