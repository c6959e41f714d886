/*
 * Shows the shopper's wish list as a paged grid, fetched from the server either with the signed-in
 * user's token or, for guests, with the wished product ids kept in local preferences. Each page
 * response goes through handleWishlistResponse, which drops out-of-stock products, appends the
 * rest to the shared products list and records their master variant ids locally. Scrolling to the
 * end asks for the next page, and a null entry at the end of the list marks the loading row until
 * that page's response or error arrives. Tapping an item opens its details, removes it, or moves
 * it to the cart, picking a size first when needed. A successful move then removes the item from
 * the wish list.
 */
package com.solrizo.solrizo.activity.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.apsalar.sdk.Apsalar;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.adapters.wishlist.WishListAdapter;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.CartHelper;
import com.solrizo.solrizo.helpers.events.FbEvents;
import com.solrizo.solrizo.interfaces.AddToCartListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.SizeSelectionListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import models.requestmodel.wishlist.WishListGuestRequest;
import models.requestmodel.wishlist.WishListLoggedInRequest;
import models.requestmodel.wishlist.WishListRemoveItem;
import models.responsemodel.cartpage.SuccessResponse;
import models.responsemodel.productdetails.AddToCartResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productdetails.StockSizeData;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.wishlist.WishListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListActivity extends BaseActivity
{
    /**
     * Backing list shared with the adapter, so every change must be followed by the matching
     * adapter notify call. A null entry is the loading row added by onLoadMore and must stay last.
     */
    private ArrayList<ProductDetails> products;
    /**
     * Tag on every request sent here, so onStop can cancel all of them in one call.
     */
    private static final String requestTag = WishListActivity.class.getSimpleName();
    private WishListAdapter adapter;
    /**
     * Variant picked in the size dialog. It is written here, but add-to-cart takes its variant as
     * an argument.
     */
    private long selectedVariantId;
    /**
     * Pages are counted from 1. totalPages is only set from the first page's response and stops
     * onLoadMore from asking past the last page.
     */
    private int currentPage = 1, totalPages;

    public static void launch(Context context)
    {
        Intent showWishListIntent = new Intent(context, WishListActivity.class);
        context.startActivity(showWishListIntent);
    }


    /**
     * setupWishList must run before the first load, because both load methods use the adapter it
     * creates.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist_new);
        setupWishList();
        if (SharedPreferenceData.isUserLogin())
            loadLoggedInPage(currentPage);
        else loadGuestPage(currentPage);
    }

    /**
     * Cancelling the tagged requests keeps responses from touching the list and views while the
     * screen is stopped.
     */
    @Override protected void onStop()
    {
        super.onStop();
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    /**
     * Starts over from page 1 with an empty list and the empty state hidden, so returning to the
     * screen shows changes made elsewhere, such as items removed from the product page.
     */
    @Override public void onRestart()
    {
        super.onRestart();
        try
        {
            currentPage = 1;
            products.clear();
            adapter.notifyDataSetChanged();
            findViewById(R.id.ll_empty_state).setVisibility(View.GONE);

            //load wishList
            if (SharedPreferenceData.isUserLogin())
                loadLoggedInPage(currentPage);
            else loadGuestPage(currentPage);
        }
        catch (Exception e) {e.printStackTrace();}

    }

    @Override protected String provideToolbarTitle()
    {
        return getString(R.string.wishlist);
    }

    /**
     * Builds the grid, its spacing, the adapter with its load-more callback, the click routing and
     * the span lookup. The products list is created here and handed to the adapter, so both work
     * on the same instance.
     */
    private void setupWishList()
    {
        try
        {
            products = new ArrayList<>();
            int wishListSpanCount = ScreenUtility.getWishListSpanCount(this);
            final RecyclerView wishListRecyclerView = (RecyclerView) findViewById(R.id.rv_wishlist);

            GridLayoutManager manager = new GridLayoutManager(this, wishListSpanCount);
            wishListRecyclerView.setLayoutManager(manager);
            wishListRecyclerView.addItemDecoration(new
                GridSpacingItemDecoration(wishListSpanCount, (int) Utility.dipToPixels(this, 8f), true));

            adapter = new WishListAdapter(this, products, wishListRecyclerView,
                new LoadMoreListener()
                {
                    // Example: with totalPages 3 and currentPage 2, this moves currentPage to 3,
                    // appends the null loading row and requests page 3. The next call moves it to
                    // 4, which is past 3, so it returns without a request.
                    @Override public void onLoadMore()
                    {
                        try
                        {
                            currentPage += 1;
                            if (totalPages < currentPage) return;
                            products.add(null);
                            adapter.notifyItemInserted(products.size() - 1);
                            if (SharedPreferenceData.isUserLogin())
                                loadLoggedInPage(currentPage);
                            else loadGuestPage(currentPage);
                        }
                        catch (Exception e) {e.printStackTrace();}
                    }
                });
            wishListRecyclerView.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener()
            {
                // Clicks are routed by the id of the view tapped inside the item: the remove icon
                // removes, the move-to-cart text adds it to the cart, and any other view opens
                // product details.
                @Override public void onRecyclerViewItemClick(View v, int position)
                {
                    switch (v.getId())
                    {
                        case R.id.iv_remove_icon: removeItem(position, false); break;
                        case R.id.tv_move_to_cart: addItemToCart(position); break;
                        default: openProductDetails(position); break;
                    }
                }
            });
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                // Rows whose view type is 2 take two spans of the grid and all other rows take
                // one.
                @Override public int getSpanSize(int position)
                {
                    if (adapter.getItemViewType(position) == 2)
                        return 2;
                    return 1;
                }
            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Signed-in path: posts page, sub-domain, currency, token and user id, and hands the parsed
     * response to handleWishlistResponse. The first page also shows the full-screen progress
     * overlay.
     */
    private void loadLoggedInPage(final int page)
    {
        try
        {
            if (page == 1) setProgressVisible(true);
            // Loading stays set until a response is handled. The error listener below hides the
            // progress overlay and clears the loading row.
            adapter.setLoading(true);
            WishListLoggedInRequest wishListLoggedInRequest = new WishListLoggedInRequest();
            wishListLoggedInRequest.setPageNumber(page);
            wishListLoggedInRequest.setDomain(SharedPreferenceData.getSubDomain());
            wishListLoggedInRequest.setCurrency(SharedPreferenceData.getCurrency());
            wishListLoggedInRequest.setToken(SharedPreferenceData.getSpreeToken());
            wishListLoggedInRequest.setUserId(SharedPreferenceData.getSpreeUserId());

            GenericRequest request = new GenericRequest<>(
                Request.Method.POST, "https://www.shop.example/api/v1/wished_product/show", WishListResponse.class,
                wishListLoggedInRequest, new Response.Listener<WishListResponse>()
            {
                @Override public void onResponse(WishListResponse response)
                {
                    handleWishlistResponse(response, page);
                }
            }, new Response.ErrorListener()
            {
                @Override public void onErrorResponse(VolleyError error)
                {
                    error.printStackTrace();
                    setProgressVisible(false);
                    clearLoadingRow(page);
                }
            });
            // Volley retry policy with a 60000 ms timeout and the library's default retry count
            // and backoff. Caching is off so each load reads the current list.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            request.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    private void setProgressVisible(boolean visible)
    {
        try
        {
            View flProgress = findViewById(R.id.fl_progress_bar_holder);
            flProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Guest path: same flow as the signed-in load, but the server is sent the wished product ids
     * stored on the device instead of a token, as the string form of the stored collection.
     */
    private void loadGuestPage(final int page)
    {
        try
        {
            if (page == 1) setProgressVisible(true);
            adapter.setLoading(true);

            WishListGuestRequest tempWishListGuestRequest = new WishListGuestRequest();
            tempWishListGuestRequest.setPageNumber(page);
            tempWishListGuestRequest.setDomain(SharedPreferenceData.getSubDomain());
            tempWishListGuestRequest.setCurrency(SharedPreferenceData.getCurrency());
            tempWishListGuestRequest.setWishedProductIds(
                SharedPreferenceWishListData.getWishedProductIds().toString());

            GenericRequest request = new GenericRequest<>(
                Request.Method.POST, "https://www.shop.example/api/v1/wished_product/guestuserwishedproduct",
                WishListResponse.class, tempWishListGuestRequest, new Response.Listener<WishListResponse>()
            {
                @Override public void onResponse(WishListResponse response)
                {
                    handleWishlistResponse(response, page);
                }
            }, new Response.ErrorListener()
            {
                @Override public void onErrorResponse(VolleyError error)
                {
                    error.printStackTrace();
                    setProgressVisible(false);
                    clearLoadingRow(page);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            request.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Turns one page response into list changes. Only page 1 can show the empty state from an
     * empty response, and only page 1 sets totalPages.
     */
    private void handleWishlistResponse(WishListResponse response, int page)
    {
        try
        {
            if (page == 1) setProgressVisible(false);

            // A null first-page response only hides the progress. A null later page is handled by
            // the check below, which clears the loading row.
            if (page == 1 && response == null) return;
            // An empty first page also clears the latest wished item id kept in preferences.
            if (page == 1 && (response.getWishedProductsList() == null || response.getWishedProductsList().isEmpty()))
            {
                showEmptyState();
                SharedPreferenceData.setLatestWishedItemId("", "");
                return;
            }

            if (response == null || response.getWishedProductsList() == null)
            {
                clearLoadingRow(page);
                return;
            }
            // Example: a total count of 23 gives 23 / 10 = 2.3, rounded up to 3 pages. The divisor
            // 10 treats each page as holding ten items.
            if (page == 1) totalPages = (int) Math.ceil((float)response.getTotalCount() / 10f);
            // Only a later page can find the list non-empty here, because page 1 always starts
            // from an empty list, so the last entry is the loading row.
            if (!products.isEmpty())
            {
                // drop the loading placeholder appended by onLoadMore
                int lastIndex = products.size() - 1;
                products.remove(lastIndex);
                adapter.notifyItemRemoved(lastIndex);
            }
            int previousSize = products.size();
            // Out-of-stock items are filtered out, so a page can add fewer items than the server
            // sent. If every item on page 1 is filtered out, the empty state is shown below.
            products.addAll(filterInStock(response.getWishedProductsList()));
            adapter.notifyItemRangeInserted(previousSize, products.size() - previousSize);
            // Records the master variant ids of the items appended from this response.
            saveWishedProductIds(products.subList(previousSize, products.size()));
            adapter.setLoading(false);
            if (products.isEmpty()) showEmptyState();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Undoes a failed or empty later-page load: removes the null loading row and moves currentPage
     * back one step. Example: if page 3 fails, currentPage becomes 2, so the next scroll asks for
     * page 3 again. On page 1 it only clears the adapter's loading flag.
     */
    private void clearLoadingRow(int page)
    {
        if (page > 1 && !products.isEmpty() && products.get(products.size() - 1) == null)
        {
            int lastIndex = products.size() - 1;
            products.remove(lastIndex);
            adapter.notifyItemRemoved(lastIndex);
            currentPage = page - 1;
        }
        adapter.setLoading(false);
    }

    /**
     * Keeps only products whose count on hand is not 0. If an exception stops the loop, the
     * products collected up to that point are returned.
     */
    private List<ProductDetails> filterInStock(List<ProductDetails> products)
    {
        List<ProductDetails> inStock = new ArrayList<>();
        try
        {
            for (ProductDetails product : products)
                if (product.getCountOnHand() != 0)
                    inStock.add(product);
        }
        catch (Exception e) {e.printStackTrace();}
        return inStock;
    }

    /**
     * Makes the empty-state layout visible and wires its action text to go back to the home page.
     */
    private void showEmptyState()
    {
        try
        {
            LinearLayout emptyStateLayout = (LinearLayout) findViewById(R.id.ll_empty_state);
            emptyStateLayout.setVisibility(View.VISIBLE);

            TextView continueShoppingButton = (TextView) emptyStateLayout.findViewById(R.id.tv_action);
            continueShoppingButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v) {openHomePage(false);}
            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Opens the home page on top of the cleared activity stack and finishes this screen. The flag
     * picks which locale is stored and whether the extra is added. The only call here passes
     * false.
     */
    private void openHomePage(boolean value)
    {
        try
        {
            Intent homePageActivityIntent = new Intent(this, HomePageActivity.class);
            if (value)
            {
                SharedPreferenceData.setLocale("en_us");
                homePageActivityIntent.putExtra("is_dare", true);
            }
            else
            {
                SharedPreferenceData.setLocale("en");
            }
            homePageActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homePageActivityIntent);
            finish();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Chooses the variant to add. With no stock sizes it uses the master variant, with exactly one
     * it uses that size's variant id, and with more it asks the user to pick a size.
     */
    private void addItemToCart(final int position)
    {
        try
        {
          ProductDetails productDetails = products.get(position);
          if (productDetails.getStockSizeList() == null || productDetails.getStockSizeList().size() == 0)
            addToCartWithSize(products.get(position).getMasterVariant(), position);
          else if (productDetails.getStockSizeList().size() == 1)
            addToCartWithSize(((StockSizeData) products.get(position).getStockSizeList().get(0)).getVariantId(),
                      position);
          else showSizeSelectionDialog(position);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    private void showSizeSelectionDialog(final int position)
    {
        try
        {
            CartHelper.showSizeSelectionDialog(this, products.get(position).getStockSizeList(),
                new SizeSelectionListener()
                {
                    @Override public void onSizeSelected(long variantId)
                    {try
                    {
                        selectedVariantId = variantId;
                        addToCartWithSize(variantId, position);
                    }
                    catch (Exception e) {e.printStackTrace();}
                    }
                });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Shows the progress overlay and asks CartHelper to add the variant. The listener hides the
     * overlay on a response or a failure. A successful add records the add-to-cart event and then
     * removes the item from the wish list as a move to cart.
     */
    private void addToCartWithSize(long variantId, final int position)
    {
        try
        {
            final ProductDetails productDetails = products.get(position);
            setProgressVisible(true);
            CartHelper.makeAddToCartApiRequest(WishListActivity.class, variantId, true,
            new AddToCartListener()
            {
                @Override public void onNoSizeSelected() {
                    ViewUtils.displaySnackBar(WishListActivity.this, getString(R.string.select_size));
                }
                @Override public void onAddToCartSuccess(AddToCartResponse response, boolean moveToCart)
                {try {
                    setProgressVisible(false);
                    if (response == null) return;
                    if (!response.isSuccess())
                    {
                        // A failed add keeps the item and shows the server's message, or a generic
                        // one when the message is null.
                        showSnackbar(response.getMessage() == null ?
                            getString(R.string.unable_to_move) : response.getMessage(), false, position);
                    }
                    else if (response.isSuccess())
                    {
                        // The guest token returned by the add is stored, so later cart calls use
                        // the same cart.
                        SharedPreferenceData.setGuestToken(response.getGuestToken());
                        // The add-to-cart event is recorded only once the add has succeeded.
                        FbEvents.PdpEvents.fireAddToCartEvent(WishListActivity.this,
                            productDetails.getSellingPriceWithoutCurrency(), productDetails.getEan());
                        removeItem(position, true);
                    }
                }
                catch (Exception e) {e.printStackTrace();}
                }
                @Override public void onAddToCartFailure(VolleyError error) {
                    error.printStackTrace();
                    setProgressVisible(false);
                    ViewUtils.displaySnackBar(WishListActivity.this,
                        getString(R.string.something_went_wrong));
                }


            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Sends a single-product add-to-cart event to Apsalar with SKU, name, price and a quantity of
     * 1, wrapped in a one-element array under the container key.
     */
    public void callApsalarEvent(Context context, ProductDetails productsList)
    {
      try {
        JSONArray productJsonArray = new JSONArray();

        JSONObject productQty = new JSONObject();

        productQty.put("pk", productsList.getSku());
        productQty.put("pn",productsList.getProductName());
        productQty.put("pp", productsList.getSellingPriceWithoutCurrency());
        productQty.put("pq",1);

        productJsonArray.put(productQty);

        JSONObject cartData = new JSONObject();

        cartData.put("container",productJsonArray);
        Apsalar.eventJSON("Add_to_cart",cartData);
      }catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Signed-in users need a server delete first. For guests the item is only removed from local
     * storage and the list, so there is no request. value is true when the removal follows a
     * successful move to cart.
     */
    private void removeItem(int position, boolean value)
    {
        try
        {
            if (SharedPreferenceData.isUserLogin())
                removeLoggedInItem(position, value);
            else handleRemoveResponse(null, position, false, value);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sends the item's master variant id with the currency and token. The server response then
     * goes to handleRemoveResponse.
     */
    private void removeLoggedInItem(final int position, final boolean value)
    {
        try
        {
            setProgressVisible(true);
            WishListRemoveItem item = new WishListRemoveItem();
            item.setCurrency(SharedPreferenceData.getCurrency());
            item.setToken(SharedPreferenceData.getSpreeToken());
            item.setVariantId(products.get(position).getMasterVariant());

            GenericRequest request = new
                GenericRequest<>(Request.Method.POST, "https://www.shop.example/api/v1/wished_product/delete?",
                SuccessResponse.class, item, new Response.Listener<SuccessResponse>()
            {
                @Override public void onResponse(SuccessResponse response)
                {
                    handleRemoveResponse(response, position, true, value);
                }
            }, new Response.ErrorListener()
            {
                @Override public void onErrorResponse(VolleyError error)
                {
                    error.printStackTrace();
                    // On a network error the progress overlay is hidden, the item is kept and a
                    // message is shown.
                    setProgressVisible(false);
                    showSnackbar(getString(R.string.unable_to_remove), false, position);
                }
            });
            request.setShouldCache(false);
            request.setTag(requestTag);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Removes the item from local wished ids, the list and the adapter. For a signed-in removal
     * this happens only when the response is present and its success text is not "false";
     * otherwise a message is shown and the item stays. After a removal that came from a move to
     * cart, the stored cart count goes up by one and a snackbar offers a way to the cart.
     */
    private void handleRemoveResponse(SuccessResponse response, int position,
        boolean loggedInRemove, boolean movedToCart)
    {try
    {
        setProgressVisible(false);
        if (!loggedInRemove)
        {
            SharedPreferenceWishListData.removeWishedProduct(
                String.valueOf(products.get(position).getMasterVariant()));
            products.remove(position);
            adapter.notifyItemRemoved(position);
        }
        else {
            if (response == null){
                showSnackbar(getString(R.string.unable_to_remove), false, position);
                return;
            }
            if (response.getSuccess().equals("false")){
                showSnackbar(getString(R.string.unable_to_remove), false, position);
                return;
            }
            SharedPreferenceWishListData.removeWishedProduct(
                String.valueOf(products.get(position).getMasterVariant()));
            products.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // The empty check comes before the cart snackbar, so moving the last item shows both the
        // empty state and the moved-to-cart message.
        if (products.size() == 0) showEmptyState();
        if (movedToCart)
        {
            SharedPreferenceData.setCartCount(SharedPreferenceData.getCartCount() + 1);
            showSnackbar(getString(R.string.moved_to_cart), true, position);
        }
    }
    catch (Exception e) {e.printStackTrace();}}

    /**
     * Shows a long snackbar over the content view and recolors its text from a theme attribute.
     * When addAction is true it adds an action that opens the cart. position is not used.
     */
    private void showSnackbar(String text, boolean addAction, final int position)
    {
        try
        {
            Snackbar mSnackbar = Snackbar.make(findViewById(android.R.id.content), text,
                Snackbar.LENGTH_LONG);
            mSnackbar.show();
            View view = mSnackbar.getView();
            TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextColor(Utility.getAttrBasedColor(WishListActivity.this, R.attr.domain_white_gold_white));
            if (!addAction) return;
            mSnackbar.setAction(R.string.go_to_cart_text, new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    Intent goToCartIntent = new Intent(WishListActivity.this, CartActivity.class);
                    startActivity(goToCartIntent);
                }
            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Wraps the tapped product in PdpParcelableData for the product details screen.
     */
    private void openProductDetails(int position)
    {
        try
        {
            ProductDetails product = products.get(position);
            PdpParcelableData data = new PdpParcelableData(product);
            ProductDetailsActivity.launch(WishListActivity.this, data);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Stores each product's master variant id in the local wished ids, so the guest request and
     * later removals use the same ids as the list.
     */
    private void saveWishedProductIds(List<ProductDetails> products)
    {
        try
        {
            for (ProductDetails product : products)
            {
        SharedPreferenceWishListData.setWishedProductId(String.valueOf(product.getMasterVariant()));
            }

        }
        catch (Exception e) {e.printStackTrace();}

    }

}
