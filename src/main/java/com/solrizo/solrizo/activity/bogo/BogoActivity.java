/*
 * Shows a two-column grid of buy-one-get-one products for the gender passed at launch, loading it
 * one page at a time from a response cache or the network, and lets the user pick items and send
 * them to the cart together. The products list is shared with BogoAdapter, and a null entry at its
 * end stands for the loading row while a later page is fetched. page, totalPages and pendingPage
 * track paging and any unanswered request. Picks live in three sparse maps keyed by grid position
 * (product, price, variant id), which feed the strip of selected items, the buy button's state and
 * the ids sent by CartHelper.
 */
package com.solrizo.solrizo.activity.bogo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.adapters.bogo.BogoAdapter;
import com.solrizo.solrizo.adapters.bogo.SelectedBogoItemsAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.CartHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.BogoItemToggleListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.MultipleAddToCartListener;
import com.solrizo.solrizo.interfaces.SizeSelectionListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.Utility;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productdetails.fbt.FbtAddToCartResponse;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.productlisting.ProductListingData;

/**
 * Bogo page
 * */
public class BogoActivity extends AppCompatActivity {

    /*Tag for cancelling requests*/

    private static final String requestTag = "BogoActivity";

    /*Recyclerview adapter for displaying bogo items*/

    private BogoAdapter bogoAdapter;

    /*Recyclerview adapter for displaying selected items*/

    private SelectedBogoItemsAdapter selectedItemsAdapter;

    /*Products list*/

    private List<ProductDetails> products;

    /*Selected bogo items*/

    private SparseArray<ProductDetails> selectedProducts = new SparseArray<>();

    /*prices of the selected products*/

    private SparseIntArray selectedPrices = new SparseIntArray();

    /*Selected variant ids keyed by list position*/

    private SparseIntArray selectedVariants = new SparseIntArray();

    /*Current page number*/

    private int page = 1;

    /*Total number pages*/

    private int totalPages;

    /*Page whose listing request is in flight, 0 when none*/

    private int pendingPage = 0;

    /*Recyclerview for displaying bogo items*/

    private RecyclerView bogoRecyclerView;

    /*Recyclerview for displaying selected items*/

    private RecyclerView selectedRecyclerView;

    /*Launch mathod for creating intent*/

    public static void launch(Context context, String gender){

        // The gender is stored under "extra_gender", the same key buildProductListingUrl reads
        // back, so the two strings must stay equal.
        Intent intent = new Intent(context, BogoActivity.class);
        intent.putExtra("extra_gender", gender);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bogo);
        setupToolbar();
        // The grid must be set up before loadProducts runs, because loading calls
        // bogoAdapter.setLoading and renderProducts appends to the products list created here.
        setupBogoList();
        setupSelectedList();
        setupBuyButton();
        // page starts at 1, so the first load takes the full-screen progress path rather than the
        // loading-row path.
        loadProducts(page);
        trackScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every listing request tagged for this screen, so a response never arrives after
        // the activity has stopped. A page being loaded at that moment is requested again in onRestart.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A nonzero pendingPage means a queued request got neither a response nor an error before
        // onStop cancelled it, so the same page is requested again. For a later page the null
        // loading row is still at the end of the list, and renderProducts removes it when the data
        // arrives.
        if (pendingPage != 0) {
            loadProducts(pendingPage);
        }
    }

    /*Sends screen name events to GA*/

    private void trackScreen(){
        try {
            // Failures while reporting the screen name are printed and ignored, so tracking never
            // stops the screen from opening.
            GATrackingActivity.addScreenNameOnGA("BogoPage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Sets up the buy now button click*/

    private void setupBuyButton(){

        try {

            Button btnBuy = (Button) findViewById(R.id.btn_buy_now);

            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks only reach this call while the button is enabled, and
                    // updateBuyButtonState enables it once two or more items are picked.
                    addSelectedToCart();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Adds selected items to cart*/

    private void addSelectedToCart(){

        try {

            // The progress overlay is hidden again in both the success and the failure callback.
            setProgressVisible(true);

            // getSelectedVariantIds returns ids in ascending grid-position order, one per picked
            // product.
            CartHelper.makeMultiProductsAddToCartApiRequest(BogoActivity.class, getSelectedVariantIds(), new MultipleAddToCartListener() {
                @Override
                public void onAddToCartSuccess(FbtAddToCartResponse response) {

                    try {

                        setProgressVisible(false);

                        // A null or unsuccessful response leaves the user on this page with the
                        // selections unchanged. Only a successful one opens the cart.
                        if(response != null && response.isSuccess()){
                            Intent intent = new Intent(BogoActivity.this, CartActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(BogoActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAddToCartFailure(VolleyError error) {
                    // On a network failure the overlay is hidden and no message is shown.
                    error.printStackTrace();
                    setProgressVisible(false);
                }
            });

            // These events fire as soon as the request is queued, whatever its outcome. The
            // payload is the SparseArray's toString of the picked products.
            sendBuyNowEvents();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Sends buy now event */

    private void sendBuyNowEvents(){
        try {

            MongoEventsHelper.sendEvents("BOGO PAGE", "BOGO BUY NOW CLICKED", selectedProducts.toString());
            GATrackingActivity.sendEventOnGA("BogoPage", "Bogo buy now clicked", selectedProducts.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Gets selected variant ids*/

    private long[] getSelectedVariantIds(){

        // The array has one slot per picked product. Slot i belongs to the i-th key of
        // selectedProducts in ascending order.
        long[] productVariantIds = new long[selectedProducts.size()];

        try {


            int total = selectedProducts.size();

            for(int i= 0; i< total; i++){

                // keyAt(i) is a grid position. For example, with picks at positions 3 and 7, slot
                // 0 holds the id for position 3 and slot 1 the id for position 7.
                ProductDetails productDetails = selectedProducts.get(selectedProducts.keyAt(i));

                /*Product doesn't have size. Set master variant id*/
                if(productDetails.getStockSizeList() == null || productDetails.getStockSizeList().isEmpty()){
                    // Products without a size list have a single master variant, which is the same
                    // id selectProduct stores for them.
                    productVariantIds[i] = productDetails.getMasterVariant();
                }else {
                    // Sized products take the size the user picked for them.
                    productVariantIds[i] = selectedVariants.get(selectedProducts.keyAt(i));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return productVariantIds;
    }


    /*Loads products for the given page*/

    private void loadProducts(final int page){

        try {

            // The adapter's loading flag is cleared in renderProducts after new items are
            // inserted, or in the error handler for a later page.
            bogoAdapter.setLoading(true);

            // Only the first page hides the grid and the empty state behind the full-screen
            // overlay. Later pages rely on the null loading row that onLoadMore appends.
            if(page == 1){
                setProgressVisible(true);
                setEmptyStateVisible(false);
                setBogoListVisible(false);
            }

            String url = buildProductListingUrl(page);

            // The cache is looked up by the full URL, so each page and gender pair has its own
            // entry.
            CachedNetworkResponse cachedNetworkResponse =
                    new CachedNetworkResponse<>(url, ProductListingData.class);

            // A cached listing with at least one product is rendered at once and no request is
            // queued, so pendingPage is left as it was. An empty or null cached listing is
            // dropped, and the network fetch below follows.
            if(cachedNetworkResponse.isCached()){

                ProductListingData data = (ProductListingData) cachedNetworkResponse.getCache();

                if(data != null && data.getListingProducts()!= null && !data.getListingProducts().isEmpty()){
                    renderProducts(data,page);
                    return;
                }else{
                    cachedNetworkResponse.removeCache();
                }

            }

            GenericRequest productListingRequestAPI = new GenericRequest<>(url, ProductListingData.class,
                    new Response.Listener<ProductListingData>() {
                        private void handleProductListing(ProductListingData productListingData) {
                            renderProducts(productListingData, page);
                        }
                        @Override
                        public void onResponse(ProductListingData productListingData) {
                            // pendingPage is cleared before rendering, so onRestart does not
                            // request a page that has already been answered.
                            pendingPage = 0;
                            handleProductListing(productListingData);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    pendingPage = 0;
                    setProgressVisible(false);
                    // A failed first page shows the empty state. For a later page the grid stays
                    // visible with the items already loaded.
                    setEmptyStateVisible(page == 1);
                    setBogoListVisible(page != 1);
                    // When a later page fails, the null loading row is removed and page is stepped
                    // back so the next onLoadMore asks for the same page again. For example, a
                    // failed page 3 sets page to 2, and the next scroll increments it back to 3.
                    if (page != 1 && !products.isEmpty() && products.get(products.size() - 1) == null) {
                        products.remove(products.size() - 1);
                        bogoAdapter.notifyItemRemoved(products.size());
                        BogoActivity.this.page = page - 1;
                        bogoAdapter.setLoading(false);
                    }
                }
            });


            // The tag lets onStop cancel this request. The response is cached for half an hour,
            // and the timeout is 60000 ms with Volley's default retry count and backoff.
            productListingRequestAPI.setTag(requestTag);
            productListingRequestAPI.setShouldCache(true);
            productListingRequestAPI.setCacheTimeInHours(0.5);
            productListingRequestAPI.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // pendingPage is set just before queuing, so a request cancelled by onStop is reissued
            // in onRestart.
            pendingPage = page;
            VolleySingleton.getInstance().addToRequestQueue(productListingRequestAPI);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Render the loaded products*/

    private void renderProducts(ProductListingData data, int page){

        try {

            //set progress bar visibility to false after the loading is complete
            setProgressVisible(false);

            // Null data makes no change to the list. Only the first page switches to the empty
            // state.
            if(data == null){
                setEmptyStateVisible(page == 1);
                return;
            }

            if(page==1 && data.getListingProducts() == null){
                setEmptyStateVisible(true);
                return;
            }

            // Remove loading item to show the new data.
            if (!products.isEmpty()) {
                int position = products.size() - 1;
                products.remove(position);
                bogoAdapter.notifyItemRemoved(position);
            }

            if(data.getListingProducts()== null) return;

            if(page == 1){
                // Ten items per page are assumed, and the total comes only from the first page's
                // response. For example, 25 items give ceil(2.5) = 3 pages.
                totalPages = (int) Math.ceil(data.getTotalItems()/10.0);
                setBogoListVisible(true);
            }

            // New items are appended after the existing ones, and only the inserted range is
            // reported, so rows already shown keep their positions and checkbox keys.
            int startPosition = products.size();
            products.addAll(data.getListingProducts());
            bogoAdapter.notifyItemRangeInserted(startPosition,products.size() - startPosition);
            bogoAdapter.setLoading(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*Sets empty state visible/hide*/

    private void setEmptyStateVisible(boolean isVisible){
        try {
            findViewById(R.id.tv_empty_state).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Sets the bogo listing visible*/

    private void setBogoListVisible(boolean isVisible){

        try{
            // The buy button is shown and hidden together with the grid, so it is never visible
            // over the empty state.
            findViewById(R.id.btn_buy_now).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            bogoRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Sets progress bar visible*/

    private void setProgressVisible(boolean isVisible){

        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Builds url for product listing request*/

    private String buildProductListingUrl(int page){

        // The empty string is returned if building or decoding the URL throws.
        String url = "";

        try {

            String gender = getIntent().getStringExtra("extra_gender");

            Uri uri = Uri.parse("https://www.store.example/api/v1").buildUpon()
                    .appendPath("bogo")
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("gender", gender)
                    .build();

            // Passing through java.net.URL makes a malformed string throw, which leaves url empty.
            // URLDecoder then undoes the percent-encoding the Uri builder applied to query values,
            // and it also turns any '+' into a space.
            URL urlObject = new URL(uri.toString());
            url = urlObject.toString();
            url = URLDecoder.decode(url, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /*Sets up the section for selected items */

    private void setupSelectedList(){

        try {

            selectedRecyclerView = (RecyclerView) findViewById(R.id.rv_selected_bogo);
            // The strip stays hidden until the first pick. The toggle listener shows or hides it
            // from the size of selectedProducts.
            selectedRecyclerView.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            selectedRecyclerView.setLayoutManager(layoutManager);

            // 16 dp is converted to pixels for the current screen density before being handed to
            // the decoration.
            selectedRecyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this,16)));

            selectedItemsAdapter = new SelectedBogoItemsAdapter(this, selectedProducts);

            selectedRecyclerView.setAdapter(selectedItemsAdapter);

            /*Called when a selected item is clicked */
            selectedItemsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {

                    try {

                        // The clicked position indexes the sparse array, and keyAt turns it into a
                        // grid position. For example, with picks at positions 2 and 9, tapping the
                        // second strip item scrolls the grid to position 9.
                        int index = selectedProducts.keyAt(position);

                        bogoRecyclerView.smoothScrollToPosition(index);

                        MongoEventsHelper.sendEvents("BOGO PAGE", "BOGO SELECTED HEADER ITEM CLICKED", selectedProducts.valueAt(position).getSku());
                        GATrackingActivity.sendEventOnGA("BogoPage", "Header selected item clicked", selectedProducts.valueAt(position).getSku());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Sets up the bogo items listing*/

    private void setupBogoList(){

        try {

            // This list is passed to BogoAdapter, and the activity changes it directly and then
            // notifies the adapter of each change.
            products = new ArrayList<>();

            bogoRecyclerView = (RecyclerView) findViewById(R.id.rv_bogo);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            bogoRecyclerView.setLayoutManager(gridLayoutManager);

            // The decoration is given the grid's 2 columns and an 8 dp gap converted to pixels.
            bogoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) Utility.dipToPixels(this, 8), true));

            bogoAdapter = new BogoAdapter(this, bogoRecyclerView, products, new LoadMoreListener() {
                @Override
                public void onLoadMore() {

                    try {

                        // page is incremented before the bound check and is not rolled back, so
                        // once past totalPages every later call returns early. Until the first
                        // page arrives totalPages is 0, so any call returns.
                        page++;

                        if (page > totalPages) return;


                        // The null entry is the loading row. renderProducts or the error handler
                        // removes it when the page's request ends.
                        products.add(null);
                        bogoAdapter.notifyItemInserted(products.size() - 1);
                        loadProducts(page);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            bogoRecyclerView.setAdapter(bogoAdapter);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    try {
                        /*View type 1 spans both columns*/
                        switch (bogoAdapter.getItemViewType(position)) {
                            case 1:
                                return 2;
                            default:
                                return 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached only if the view type lookup throws, and it falls back to one
                    // column.
                    return 1;
                }
            });

            /*Called when a bogo item is clicked */
            bogoAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {

                    try {

                        // The clicked position indexes the products list directly, since the grid
                        // shows that list one row per entry.
                        ProductDetails productDetails = products.get(position);
                        ProductDetailsActivity.launch(BogoActivity.this, new PdpParcelableData(productDetails));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            /*Called when item is selected/deselected*/

            bogoAdapter.setBogoItemToggleListener(new BogoItemToggleListener() {
                @Override
                public void onItemToggled(final int position, boolean isChecked) {

                    try {

                        final ProductDetails productDetails = products.get(position);

                        if(isChecked){ //item is being checked

                            /*
                            * If the product has sizes, show size selection dialog
                            * Else, add it the the selected items
                            * */
                            if (productDetails.getStockSizeList() == null || productDetails.getStockSizeList().isEmpty()) {
                                selectProduct(productDetails, position, productDetails.getMasterVariant());
                            } else {
                                // For sized products nothing is recorded until the dialog reports
                                // a size. selectProduct then updates the checkbox and the maps.
                                showSizeSelection(productDetails, position);
                            }

                        }else{ //item is being deselected

                            // The index in the strip must be read before the key is removed,
                            // because the strip adapter is notified at that index. For example,
                            // with picks at 2, 5 and 9, deselecting 5 gives index 1.
                            int indexOfSelected = selectedProducts.indexOfKey(position);

                            /*Remove item from the selected list*/
                            selectedProducts.remove(position);
                            // All three maps are keyed by grid position and must gain and lose
                            // entries together.
                            selectedPrices.delete(position);
                            selectedVariants.delete(position);

                            /*Update the views*/
                            selectedItemsAdapter.notifyItemRemoved(indexOfSelected);
                            bogoAdapter.updateCheckboxState(position);

                            updateBuyButtonState();

                            sendDeselectedEvent(productDetails);

                        }

                        // The strip's visibility is worked out again after each toggle from the
                        // current number of picks.
                        if(selectedProducts.size()==0) {
                            selectedRecyclerView.setVisibility(View.GONE);
                        }else {
                            selectedRecyclerView.setVisibility(View.VISIBLE);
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

    /*send on deselection events */

    private void sendDeselectedEvent(ProductDetails productDetails){
        try {

            MongoEventsHelper.sendEvents("BOGO PAGE", "BOGO ITEM DESELECTED", productDetails.getProductName());
            GATrackingActivity.sendEventOnGA("BogoPage", "Bogo item deselected", productDetails.getProductName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*send on selection event*/

    private void sendSelectedEvent(ProductDetails productDetails){
        try {

            MongoEventsHelper.sendEvents("BOGO PAGE", "BOGO ITEM SELECTED", productDetails.getProductName());
            GATrackingActivity.sendEventOnGA("BogoPage", "Bogo item selected", productDetails.getProductName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Shows size selection dialog*/

    private void showSizeSelection(final ProductDetails productDetails, final int position){

        try {

            // The dialog gets the product's stock sizes, and the chosen variant id is passed on to
            // selectProduct with the same grid position.
            CartHelper.showSizeSelectionDialog(this, productDetails.getStockSizeList(), new SizeSelectionListener() {
                @Override
                public void onSizeSelected(long variantId) {

                    try {
                        selectProduct(productDetails, position, variantId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Adds the given product to selected list and updates the views */

    private void selectProduct(ProductDetails productDetails, int position, long variantId){

        try {

            bogoAdapter.updateCheckboxState(position);

            // The variant id is stored as an int and is widened back to long when
            // getSelectedVariantIds reads it.
            selectedVariants.put(position, (int) variantId);

            selectedProducts.put(position, productDetails);
            selectedPrices.put(position, productDetails.getSellingPriceWithoutCurrency());

            // SparseArray keeps keys in ascending order, so the index is looked up after the put.
            // For example, picking position 4 when 2 and 9 are already picked gives index 1, where
            // the strip inserts the item and scrolls.
            int indexOfSelected = selectedProducts.indexOfKey(position);

            selectedItemsAdapter.notifyItemInserted(indexOfSelected);
            selectedRecyclerView.smoothScrollToPosition(indexOfSelected);

            updateBuyButtonState();

            sendSelectedEvent(productDetails);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Sets buy button state according to the no. of selected items*/

    private void updateBuyButtonState(){

        try {

            Button btnBuy = (Button) findViewById(R.id.btn_buy_now);

            // selectedPrices holds one entry per pick, so fewer than two picks grey out and
            // disable the button, and two or more enable it.
            if(selectedPrices.size() < 2){
                btnBuy.setBackgroundColor(Utility.getAttrBasedColor(this, R.attr.domain_grey_gold_grey));
                btnBuy.setEnabled(false);
            }else{
                btnBuy.setBackgroundColor(Utility.getAttrBasedColor(this, R.attr.domain_solrizo_gold_navrang));
                btnBuy.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Sets up toolbar*/

    private void setupToolbar(){

        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Without an action bar, the Up arrow and the title are skipped.
            if(getSupportActionBar()==null) return;

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Buy one Get one");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen. The item is still passed on to the superclass, whose return
            // value is used.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
