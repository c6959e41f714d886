/*
 * Runs the shopping-cart screen. It posts the stored tokens and cart-visit data to the orders
 * endpoint, and updateCartView turns the returned Order into line items, coupon, gift wrap, price
 * details, banners and a footer. Quantity, size, removal, move-to-wish-list, coupon and gift-wrap
 * actions each send a request, then either render the Order that comes back or call loadCart
 * again. A horizontal wish-list strip loads ten-item pages through a guest or a logged-in
 * endpoint, and adding one of its items to the cart removes it from the strip and reloads the
 * cart. The callbacks share lineItems, wishListItems (with a trailing null while a page loads),
 * the initialCartLoaded flag and values held in SharedPreferenceData. Requests tagged with
 * requestTag are cancelled in onStop, and the wish-list requests carry no tag.
 */
package com.solrizo.solrizo.activity.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.syleza.sdk.QG;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.address.AddressListingActivity;
import com.solrizo.solrizo.activity.address.NewAddressActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.offers.SpinAndWinActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.activity.wishlist.WishListActivity;
import com.solrizo.solrizo.adapters.cart.CartItemAdapter;
import com.solrizo.solrizo.adapters.cart.CartSizeSelectionAdapter;
import com.solrizo.solrizo.adapters.cart.CartWishListAdapter;
import com.solrizo.solrizo.adapters.orders.QuantitySelectionAdapter;
import com.solrizo.solrizo.adapters.orders.ordermodification.PriceDetailsAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.fragment.ExitSheetDialogFragment;
import com.solrizo.solrizo.helpers.AddressHelper;
import com.solrizo.solrizo.helpers.CartHelper;
import com.solrizo.solrizo.helpers.DatabaseHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.WishListHelper;
import com.solrizo.solrizo.helpers.events.EventsHelper;
import com.solrizo.solrizo.helpers.events.FbEvents;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.AddToCartListener;
import com.solrizo.solrizo.interfaces.AddressUpdateListener;
import com.solrizo.solrizo.interfaces.AppExitDialogListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.SizeSelectionListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.AppUtility;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;
import com.solrizo.solrizo.utils.VolleySingleton;

import constants.StringConstants;

import java.util.ArrayList;
import java.util.List;

import models.payment.PaymentParcelableData;
import models.requestmodel.cartpage.GiftWrapRemoveRequest;
import models.requestmodel.cartpage.OrderGiftWrap;
import models.requestmodel.cartpage.OrderItemRemove;
import models.requestmodel.cartpage.OrderRequest;
import models.requestmodel.cartpage.OrderSizeQtyChange;
import models.requestmodel.wishlist.WishListGuestRequest;
import models.requestmodel.wishlist.WishListLoggedInRequest;
import models.requestmodel.wishlist.WishListRemoveItem;
import models.responsemodel.cartpage.AdjustmentData;
import models.responsemodel.cartpage.LineItemData;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.SuccessResponse;
import models.responsemodel.cartpage.VariantPriceQty;
import models.responsemodel.homepage.template.TemplateItem;
import models.responsemodel.productdetails.AddToCartResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.wishlist.WishListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the exit sheet's AppExitDialogListener: onBackPressed shows the sheet, and onExit
 * and onExitCancel handle its answers.
 */
public class CartActivity extends BaseActivity implements AppExitDialogListener {

    /**
     * Built at the end of onCreate. onBackPressed calls isVisible on it with no null check, so it
     * has to exist before the first back press, and onCreate guarantees that.
     */
    private ExitSheetDialogFragment exitSheet;

    /**
     * Starts the cart with no extras, so handleNotificationSource finds no "source" extra and does
     * none of its notification work.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Volley tag for the cart, coupon, gift-wrap, line-item and address-listing requests. onStop
     * cancels everything carrying it, so those callbacks do not run against a stopped screen.
     */
    private static final String requestTag = CartActivity.class.getSimpleName();
    /**
     * The current order's line items. setupCartItems replaces it, and the empty-cart branch of
     * updateCartView may set it to null. Positions reported by the cart adapter index into this
     * list, and the same reference is handed to CartItemAdapter.
     */
    private List<LineItemData> lineItems;
    private CardView couponSection, wishListSection, priceDetailsSection;
    private CartItemAdapter cartItemAdapter;
    /**
     * Grid column count. It starts at 1 and is replaced in initViews by ScreenUtility. Both the
     * grid layout manager and the span lookup in setupCartItems read it.
     */
    private int spanCount = 1;
    /**
     * Number of line items whose gender is exactly "men". countMenItems sets it after each render,
     * and the place-order click stores whether it is non-zero.
     */
    private int menItemCount;
    /**
     * Whether the gift-wrap panel is expanded. It is a field rather than a local so that the open
     * or closed state survives the reload that follows each cart render.
     */
    private boolean giftWrapExpanded;
    /**
     * Makes the first successful cart load also load the wish list. An error on a wish list's
     * first page sets it back to false, so the next successful loadCart tries the wish list again.
     */
    private boolean initialCartLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        initViews();
        markCartVisit();
        handleNotificationSource();
        setCartVisible(false);
        setEmptyCartVisible(false);
        showLineItemChangeMessage(false, "");
        initToolbarTitle();
        // An empty message means the first render shows no toast.
        loadCart("");
        setupWishListSection();
        setupShopNowButton();
        trackScreen();
        // This increment runs on every creation, independently of the once-per-session increment
        // done by markCartVisit above.
        setCartVisitCount();
        // Created only once per activity instance, so later show and dismiss calls reuse this same
        // sheet.
        exitSheet = ExitSheetDialogFragment.newInstance();

    }

    /**
     * Raises the visit count once per session, gated by the per-session flag. Worked example: on
     * the first open in a session this adds 1 and setCartVisitCount adds 1 more, for 2; on each
     * later open in that session only setCartVisitCount adds 1. Exceptions are printed and do not
     * stop onCreate.
     */
    private void markCartVisit() {
        try {
            if (!SharedPreferenceData.isPerSessionCartVisitMarked()) {
                SharedPreferenceData.incrementCartVisitCount();
                SharedPreferenceData.togglePerSessionCartVisited(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        setEmptyCartVisible(false);
        loadCart("");
        refreshWishList();
        trackScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
        if (lineItems != null && !lineItems.isEmpty() && !lineItems.get(0).getVariant().getProduct().getImages().isEmpty()) GATrackingActivity.sendCartNotification(this, lineItems.get(0).getVariant().getProduct().getImages().get(0).getSmall_url());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_cart, menu);
            MenuItem item = menu.findItem(R.id.action_wish_list);
            int color = Utility.getAttrBasedColor(this, R.attr.menu_color);
            Utility.setDrawableColor(item.getIcon(), color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_wish_list) {
            startActivity(new Intent(this, WishListActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from updateCartView, and called again after a quantity change. The stored timestamp
     * is sent with the cart, removal and change requests. The card is shown only when the order
     * has a non-empty timer message.
     */
    private void updateCartTimer(Order order) {
        // Starts the cart timer once the visit count reaches the order's threshold.
        try {
            // The timestamp is written only while none is stored. Example: with getCartViewNeeded
            // 3 and a visit count of 2 nothing is stored; at a count of 3 the current time is
            // stored, and later calls never overwrite it.
            if (SharedPreferenceData.getCartTimerStartTimeStamp().isEmpty() &&
                    (order.getCartViewNeeded() <= SharedPreferenceData.getCartVisitCount())) {
                SharedPreferenceData.setCartTimerStartTimeStamp(Utility.getCurrentTimeStamp());
            }
            // setCartVisible hides this card on every render, and this method, which runs later in
            // updateCartView, decides whether it comes back.
            CardView cvCartTimer = (CardView) findViewById(R.id.cv_cart_timer);

            if (order.getCartTimerMessage() == null || order.getCartTimerMessage().isEmpty()) {
                cvCartTimer.setVisibility(View.GONE);
                return;
            } else {
                cvCartTimer.setVisibility(View.VISIBLE);
            }

            TextView tvCartTimer = (TextView) cvCartTimer.findViewById(R.id.tv_cart_timer);
            tvCartTimer.setText(order.getCartTimerMessage());

            GATrackingActivity.sendEventOnGA("Cart Page", "Timer discount message visible", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wish-list rows. During a page load the list ends with a null entry that serves as the
     * loading row, and showWishListPage removes that last entry when the page arrives.
     */
    private ArrayList<ProductDetails> wishListItems;
    private CartWishListAdapter wishListAdapter;
    /**
     * The page that was last requested. It is 1-based and is reset to 1 by refreshWishList.
     */
    private int wishListPage = 1;
    /**
     * The variant id last picked in the wish-list size dialog.
     */
    private long selectedSizeId;
    /**
     * Set only from a first page's total count, assuming 10 items per page.
     */
    private int wishListTotalPages;

    /**
     * The section stays hidden until a first page arrives with at least one in-stock item. The
     * adapter's load-more callback fetches the next page, and its click callback either opens a
     * product or adds it to the cart.
     */
    private void setupWishListSection() {
        try {
            wishListSection.setVisibility(View.GONE);

            wishListItems = new ArrayList<>();
            final RecyclerView wishListView = (RecyclerView) findViewById(R.id.rv_cart_wish_list);
            // Horizontal strip with nested scrolling off, so it does not compete with the page's
            // NestedScrollView. The decoration pads the first item by 16dp.
            wishListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            wishListView.setNestedScrollingEnabled(false);
            wishListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));
            wishListAdapter = new CartWishListAdapter(this, wishListItems, wishListView, new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        // The page number goes up before the limit check. Example: with 3 total
                        // pages, a call at page 3 moves it to 4, finds 3 < 4 and returns without a
                        // request. Each further call raises the number again and returns.
                        wishListPage += 1;
                        if (wishListTotalPages < wishListPage) {
                            return;
                        }
                        // A null row is added as the loading placeholder and the strip scrolls to
                        // it. The page response or an empty page removes this last element.
                        wishListItems.add(null);
                        wishListAdapter.notifyItemInserted(wishListItems.size() - 1);
                        if (!wishListItems.isEmpty()) {
                            wishListView.scrollToPosition(wishListItems.size() - 1);
                        }
                        if (SharedPreferenceData.isUserLogin()) {
                            loadLoggedInWishList(wishListPage);
                        } else {
                            loadGuestWishList(wishListPage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wishListView.setAdapter(wishListAdapter);

            wishListAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    // A tap on the add-to-cart view starts the add flow; a tap anywhere else on
                    // the row opens the product page.
                    if (v.getId() != R.id.tv_add_to_cart) {
                        openWishListItem(position);
                    } else {
                        addWishItemToCart(position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupShopNowButton() {
        try {
            Button btnShopNow = (Button) findViewById(R.id.btn_shop_now_action);
            btnShopNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHomePage();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears activities above an existing HomePageActivity and finishes the cart, so pressing back
     * from home does not return here.
     */
    private void openHomePage() {
        try {
            // The locale is reset to "en" every time the user leaves through this button.
            SharedPreferenceData.setLocale("en");
            Intent homeIntent = new Intent(this, HomePageActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the launching intent has source "notification" (case-insensitive). It logs
     * the open and, if a cart-notification job tag is stored, cancels that scheduled job.
     */
    private void handleNotificationSource() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("source") && (intent.getStringExtra("source").equalsIgnoreCase("notification"))) {
                sendGAEvent("Cart Page ", "Cart Page Opened", "Source: In App Notification", "");

                // Nothing here happens without a stored tag. After the job is cancelled, the
                // stored tag is replaced with "notification" and the stored notification image is
                // removed.
                if (SharedPreferenceData.getCartNotificationTag() != null) {
                    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this.getBaseContext()));
                    dispatcher.cancel(SharedPreferenceData.getCartNotificationTag());

                    SharedPreferenceData.removeCartNotificationTag();
                    SharedPreferenceData.setCartNotificationTag("notification");
                    SharedPreferenceData.removeNotificationImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the first cart load, in onRestart and after a move to the wish list. Clearing the
     * list also drops any loading placeholder, and the strip then starts again from page 1 on the
     * endpoint that matches the login state.
     */
    private void refreshWishList() {
        try {
            wishListPage = 1;
            wishListItems.clear();
            wishListAdapter.notifyDataSetChanged();
            if (SharedPreferenceData.isUserLogin()) {
                loadLoggedInWishList(wishListPage);
            } else {
                loadGuestWishList(wishListPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guest request carries the locally stored wished product ids, which are sent as the
     * collection's toString text. The response goes to showWishListPage with the same page number.
     * This request is not tagged, so onStop does not cancel it.
     */
    private void loadGuestWishList(final int page) {
        try {
            wishListAdapter.setLoading(true);

            WishListGuestRequest request = new WishListGuestRequest();
            request.setPageNumber(page);
            request.setDomain(SharedPreferenceData.getSubDomain());
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setWishedProductIds(SharedPreferenceWishListData.getWishedProductIds().toString());

            GenericRequest<WishListResponse> wishListRequest = new GenericRequest<WishListResponse>(Request.Method.POST, "https://www.shop.example/api/v1/wished_product/guestuserwishedproduct",
                    WishListResponse.class, request, new Response.Listener<WishListResponse>() {
                @Override
                public void onResponse(WishListResponse response) {
                    showWishListPage(response, page);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error on the first page hides the strip and clears initialCartLoaded, so
                    // the next successful loadCart retries the wish list. An error on a later page
                    // is only printed.
                    try {
                        error.printStackTrace();
                        if (page == 1) {
                            wishListSection.setVisibility(View.GONE);
                            initialCartLoaded = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Uses a 60-second timeout and Volley's default retry count and backoff. Caching is
            // turned off, so each page comes from the server.
            wishListRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            wishListRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(wishListRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadGuestWishList, but the request identifies the user by the stored token and
     * user id instead of sending local product ids.
     */
    private void loadLoggedInWishList(final int page) {
        try {
            wishListAdapter.setLoading(true);

            WishListLoggedInRequest request = new WishListLoggedInRequest();
            request.setPageNumber(page);
            request.setDomain(SharedPreferenceData.getSubDomain());
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setToken(SharedPreferenceData.getSpreeToken());
            request.setUserId(SharedPreferenceData.getSpreeUserId());

            GenericRequest<WishListResponse> wishListRequest = new GenericRequest<WishListResponse>(Request.Method.POST, "https://www.shop.example/api/v1/wished_product/show",
                    WishListResponse.class, request, new Response.Listener<WishListResponse>() {
                @Override
                public void onResponse(WishListResponse response) {
                    showWishListPage(response, page);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        error.printStackTrace();
                        if (page == 1) {
                            wishListSection.setVisibility(View.GONE);
                            initialCartLoaded = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wishListRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            wishListRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(wishListRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one response page into wishListItems. On success the placeholder is swapped for the
     * in-stock products, and the strip is hidden again if none of the products remain.
     */
    private void showWishListPage(WishListResponse response, int page) {
        try {
            // An empty or missing first page hides the section and clears the stored latest wished
            // item. Empty later pages only drop the loading placeholder.
            if (page == 1 && (response == null || response.getWishedProductsList() == null || response.getWishedProductsList().size() == 0)) {
                wishListSection.setVisibility(View.GONE);
                SharedPreferenceData.setLatestWishedItemId("", "");
                return;
            }

            if (response == null || response.getWishedProductsList() == null || response.getWishedProductsList().isEmpty()) {
                if (!wishListItems.isEmpty()) {
                    int loadMorePos = wishListItems.size() - 1;
                    wishListItems.remove(loadMorePos);
                    wishListAdapter.notifyItemRemoved(loadMorePos);
                }
                wishListAdapter.setLoading(false);
                return;
            }
            // Only the first page sets the total. Example: a total count of 23 gives 23/10.0 =
            // 2.3, which rounds up to 3 pages.
            if (page == 1) {
                wishListSection.setVisibility(View.VISIBLE);
                wishListTotalPages = (int) Math.ceil(response.getTotalCount() / 10.0f);
            }
            // The last element is taken to be the null placeholder added by onLoadMore. After
            // refreshWishList the list is empty, so page 1 removes nothing.
            if (!wishListItems.isEmpty()) {
                int loadMorePos = wishListItems.size() - 1;
                wishListItems.remove(loadMorePos);
                wishListAdapter.notifyItemRemoved(loadMorePos);
            }

            WishListHelper.persistWishedProductIds(wishListItems);

            // Example: 4 rows already shown and 10 new products, 3 of them out of stock, give
            // startIndex 4, add 7 rows and notify the range (4, 7).
            final int startIndex = wishListItems.size();
            wishListItems.addAll(filterInStock(response.getWishedProductsList()));
            wishListAdapter.notifyItemRangeInserted(startIndex, wishListItems.size() - startIndex);
            wishListAdapter.setLoading(false);

            // This covers a first page whose products were all filtered out as out of stock.
            if (wishListItems.isEmpty()) {
                wishListSection.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps products whose count on hand is anything but 0, so negative counts are kept. If the
     * loop throws, the items collected so far are returned.
     */
    private List<ProductDetails> filterInStock(List<ProductDetails> items) {
        List<ProductDetails> filteredItems = new ArrayList<>();
        try {
            for (ProductDetails item : items) {
                if (item.getCountOnHand() != 0) {
                    filteredItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredItems;
    }

    /**
     * Picks the variant to add. With no stock-size list the master variant is used, with exactly
     * one size that size's variant is used, and with two or more the user is asked to choose.
     */
    private void addWishItemToCart(int position) {
        try {
            ProductDetails selectedProduct = wishListItems.get(position);
            if (selectedProduct.getStockSizeList() == null || selectedProduct.getStockSizeList().isEmpty()) {
                addWishItemToCartWithSize(wishListItems.get(position).getMasterVariant(), position);

            } else if (selectedProduct.getStockSizeList().size() == 1) {
                addWishItemToCartWithSize(wishListItems.get(position).getStockSizeList().get(0).getVariantId(), position);

            } else {
                showSizeSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is captured when the dialog opens, and the chosen variant is added for the row
     * at that index.
     */
    private void showSizeSelection(final int position) {
        try {
            CartHelper.showSizeSelectionDialog(CartActivity.this, wishListItems.get(position).getStockSizeList(), new SizeSelectionListener() {
                @Override
                public void onSizeSelected(long selectedVariantId) {
                    try {
                        selectedSizeId = selectedVariantId;
                        addWishItemToCartWithSize(selectedVariantId, position);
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
     * Shows progress and asks CartHelper to add the variant. Each callback except onNoSizeSelected
     * hides the progress. On confirmed success, continueAddToCart removes the item from the wish
     * list and reloads the cart.
     */
    private void addWishItemToCartWithSize(long selectedVariantId, final int position) {
        try {
            final ProductDetails selectedProduct = wishListItems.get(position);
            showProgress(true);
            CartHelper.makeAddToCartApiRequest(CartActivity.class, selectedVariantId, true, new AddToCartListener() {
                @Override
                public void onNoSizeSelected() {
                    ViewUtils.displaySnackBar(CartActivity.this, "Please select size");
                }

                @Override
                public void onAddToCartSuccess(AddToCartResponse addToCartResponse, boolean isNewRequest) {
                    try {
                        showProgress(false);

                        // A null response, or one that is not successful, shows a snackbar and
                        // stops. In that case the item stays in the wish list and the cart is not
                        // reloaded.
                        if (addToCartResponse == null) {
                            ViewUtils.displaySnackBar(CartActivity.this, "Unable to add");
                            return;
                        }
                        if (!addToCartResponse.isSuccess()) {
                            ViewUtils.displaySnackBar(CartActivity.this, addToCartResponse.getMessage() == null ? "Unable to add" : addToCartResponse.getMessage());
                            return;
                        }
                        // Stored first because loadCart, which runs later through
                        // finishWishListRemoval, sends this stored guest token.
                        SharedPreferenceData.setGuestToken(addToCartResponse.getGuestToken());
                        // These events fire only once the server confirms the add.
                        MongoEventsHelper.sendEvents("CART PAGE", "WISH-LIST ITEM ADDED TO CART", selectedProduct.getProductName());
                        FbEvents.PdpEvents.fireAddToCartEvent(CartActivity.this, selectedProduct.getSellingPriceWithoutCurrency(), selectedProduct.getEan());

                        continueAddToCart(position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAddToCartFailure(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                    ViewUtils.displaySnackBar(CartActivity.this, getString(R.string.something_went_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in users remove the item on the server before the local removal. Guests skip the
     * server and go straight to the local removal, with isCallFromServer set to false.
     */
    private void continueAddToCart(int position) {
        try {
            if (SharedPreferenceData.isUserLogin()) {
                removeFromWishList(position);
            } else {
                finishWishListRemoval(null, position, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the product by its master variant id. On a network error a toast appears, the row
     * stays and the cart is not reloaded, even though the add already succeeded. This request
     * carries no tag.
     */
    private void removeFromWishList(final int position) {
        try {
            WishListRemoveItem removeItem = new WishListRemoveItem();
            removeItem.setCurrency(SharedPreferenceData.getCurrency());
            removeItem.setToken(SharedPreferenceData.getSpreeToken());
            removeItem.setVariantId(wishListItems.get(position).getMasterVariant());

            GenericRequest<SuccessResponse> wishedProductRequest = new GenericRequest<>(
                    Request.Method.POST, "https://www.shop.example/api/v1/wished_product/delete?", SuccessResponse.class, removeItem,
                    new Response.Listener<SuccessResponse>() {
                        @Override
                        public void onResponse(SuccessResponse response) {
                            finishWishListRemoval(response, position, true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            displayToastMessage("Unable to remove");
                        }
                    });
            wishedProductRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(wishedProductRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local path always removes the row. The server path removes it only when the response is
     * non-null and its success text is anything other than "false". Either way, the locally stored
     * wished id and the row are dropped before the cart reload and the tracking calls.
     */
    private void finishWishListRemoval(SuccessResponse response, int position, boolean isCallFromServer) {
        try {
            ProductDetails productDetails;
            if (!isCallFromServer) {
                SharedPreferenceWishListData.removeWishedProduct(String.valueOf(wishListItems.get(position).getMasterVariant()));
                productDetails = wishListItems.remove(position);
                wishListAdapter.notifyItemRemoved(position);
            } else {
                // A null or "false" response stops here, so the cart is not reloaded even though
                // the item was added.
                if (response != null && !response.getSuccess().equals("false")) {

                    SharedPreferenceWishListData.removeWishedProduct(String.valueOf(wishListItems.get(position).getMasterVariant()));
                    productDetails = wishListItems.remove(position);
                    wishListAdapter.notifyItemRemoved(position);

                } else {
                    displayToastMessage("Unable to remove item");
                    return;
                }
            }

            // Hides the strip once the last wish-list row is gone.
            if (wishListItems.size() == 0) {
                wishListSection.setVisibility(View.GONE);
            }

            // Reloads the order so that the newly added item appears, and shows the added-to-cart
            // toast after the render.
            loadCart(getString(R.string.added_to_cart));

            sendGAEvent("Cart Page", "Add to Cart", "Wishlist Item Added To Cart", "");

            trackAddToCartEvent(productDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWishListItem(int position) {
        try {
            ProductDetails productDetails = wishListItems.get(position);
            ProductDetailsActivity.launch(CartActivity.this, new PdpParcelableData(productDetails));
            MongoEventsHelper.sendEvents("CART PAGE", "WISH-LIST ITEM CLICKED", productDetails.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the whole order and renders it through updateCartView. A non-empty message is
     * toasted after rendering, and "" shows nothing. Every item, coupon and gift-wrap change that
     * does not render a returned order goes through here.
     */
    private void loadCart(String message) {
        try {
            showProgress(true);
            OrderRequest request = new OrderRequest();
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setReferer(SharedPreferenceData.getInviteReferralVerificationCode());
            request.setCartTimeStamp(SharedPreferenceData.getCartTimerStartTimeStamp());
            request.setUtmSource(SharedPreferenceData.getUtmSource());
            request.setCartViewsCount(SharedPreferenceData.getCartVisitCount());
            request.setFcmToken(SharedPreferenceData.getFcmId());

            GenericRequest<Order> cartRequest = new GenericRequest<Order>(Request.Method.POST,
                    "https://www.shop.example/api/orders/guesttokenorders", Order.class, request,
                    new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order response) {
                            updateCartView(response, message);
                            // Only the first successful load after creation, or after a failed
                            // first wish-list page, also loads the wish list.
                            if (!initialCartLoaded) {
                                refreshWishList();
                                initialCartLoaded = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                    displayToastMessage("Something went wrong");
                }
            });

            // Uses a 60-second timeout with 0 retries, so a timed-out cart load fails once with a
            // toast instead of being sent again.
            cartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
            cartRequest.setShouldCache(false);
            cartRequest.setTag(requestTag);
            VolleySingleton.getInstance().addToRequestQueue(cartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 1 on every call, whatever the per-session flag says.
     */
    public void setCartVisitCount() {
        SharedPreferenceData.incrementCartVisitCount();
    }

    @Override
    public void onExit() {
        super.onBackPressed();
    }

    @Override
    public void onExitCancel() {

        if (exitSheet != null) {
            exitSheet.dismiss();
        }
    }

    @Override
    public void onOfferClicked(TemplateItem templateItem) {
        handleOfferClick(templateItem);
    }

    /**
     * Opens the screen for a landing-page type, matched case-insensitively. An empty link URL
     * returns before any event is sent. An unknown type opens nothing, but the click event is
     * still sent.
     */
    private void handleOfferClick(TemplateItem templateItem) {
        try {
            if (TextUtils.isEmpty(templateItem.getLinkUrl())) {
                return;
            }
            switch (templateItem.getLandingPageType().toLowerCase()) {
                case "pdp":
                    ProductDetailsActivity.launch(this, templateItem.getLinkUrl());
                    break;
                case "listing":
                    ProductListingActivity.launch(this, templateItem.getLinkUrl(), templateItem.getSubDomain());
                    break;
                case "template":
                    TemplateActivity.launch(this, templateItem.getLinkUrl());
                    break;
                case "spin":
                    // The spin page needs a stored token; without one the login screen opens
                    // instead.
                    if (!SharedPreferenceData.getSpreeToken().isEmpty()) {
                        SpinAndWinActivity.launch(this);
                    } else {
                        LoginUserActivity.launch(this);
                    }
                    break;
                case "webview":
                    WebViewActivity.launch(this, templateItem.getLinkUrl(), "");
                    break;
                default:
                    break;
            }

            EventsHelper.fireTemplateHomePageEvent(this, "Item clicked", templateItem.getTitle(), "Landing page: " + templateItem.getLandingPageType() + ",\nLink url: " + templateItem.getLinkUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isNavigationDrawerOpen()) {
            closeNavigationDrawer();
        } else {
            if ("INR".equals(SharedPreferenceData.getCurrency())) {
                if (!exitSheet.isVisible()) {
                    exitSheet.show(getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
                } else {
                    exitSheet.dismiss();
                }
            } else {
                super.onBackPressed();

            }
        }
    }

    /**
     * Central renderer used by loadCart, applyGiftWrap, removeCoupon and the quantity and size
     * changes. It always hides progress first, and a null order changes nothing else.
     */
    private void updateCartView(Order order, String lineItemRemovedMessage) {
        try {
            showProgress(false);

            if (order == null) {
                return;
            }

            // Null or empty items switch to the empty-cart view. updateCartCount stores a count of
            // 0 in both cases, because null returns 0 and an empty list sums to 0. The stored
            // latest cart item is cleared.
            if (order.getLineItems() == null || order.getLineItems().isEmpty()) {
                lineItems = order.getLineItems();
                setEmptyCartVisible(true);
                setCartVisible(false);
                updateCartCount();
                SharedPreferenceData.setLatestCartItemIdPrice("", "");
                return;
            }

            // Each section below repaints from this order and resets its click listeners, so the
            // listeners always act on the latest response.
            setCartVisible(true);
            setEmptyCartVisible(false);
            if (order.getLineItems() != null && !order.getLineItems().isEmpty() && order.getStickyMessage() != null && !order.getStickyMessage().isEmpty()) {
                TextView tvStickyMessage = (TextView) findViewById(R.id.tv_sticky_message);
                tvStickyMessage.setText(order.getStickyMessage());
                findViewById(R.id.cv_sticky_message).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cv_sticky_message).setVisibility(View.GONE);
            }
            if (!order.getCurrencySymbol().isEmpty()) {
                SharedPreferenceData.setCurrencySymbol(order.getCurrencySymbol());
            }

            // setupCartItems has to come first because it replaces lineItems and the stored cart
            // count, which later steps and the item clicks read.
            setupCartItems(order.getLineItems());
            updateCouponSection(order.getAdjustments());
            setupGiftWrap(order.getAdjustments());
            updateTotals(order);
            showLineItemChangeMessage(order.getSyncState() > 0, order.getLineItemChangeMessage());
            updateCartTimer(order);

            setupFooter(order);

            // The toast comes after the render, so it appears over the updated cart.
            if (!lineItemRemovedMessage.isEmpty()) {
                displayToastMessage(lineItemRemovedMessage);
            }

            // Runs last so that the place-order click, which reads menItemCount, sees the count
            // for this order.
            countMenItems(order);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts items whose gender matches "men" exactly, including case, and skips null genders.
     * Example: men, women, null and Men give a count of 1.
     */
    private void countMenItems(Order order) {
        try {
            int counter = 0;
            for (int index = 0; index < order.getLineItems().size(); index++) {
                LineItemData item = order.getLineItems().get(index);
                if (item.getGender() == null) {
                    continue;
                }
                if (item.getGender().equals("men")) {
                    counter++;
                }
            }
            menItemCount = counter;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyCartVisible(boolean isCartEmpty) {
        try {
            if (isCartEmpty) {
                findViewById(R.id.ll_empty_cart_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_empty_cart_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the order's display total, and sets up Place Order and View Details for this order.
     */
    private void setupFooter(final Order order) {
        try {
            ConstraintLayout cslFooter = (ConstraintLayout) findViewById(R.id.csl_footer_actions_holder);
            TextView tvPrice = (TextView) cslFooter.findViewById(R.id.tv_price);
            TextView tvPlaceOrder = (TextView) cslFooter.findViewById(R.id.tv_place_order_action);

            tvPrice.setText(order.getDisplayTotal());

            tvPlaceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // While the server reports changed items, checkout is blocked and the
                        // change message is shown again.
                        if (order.getSyncState() > 0) {
                            showLineItemChangeMessage(true, order.getLineItemChangeMessage());
                            return;
                        }
                        SharedPreferenceData.setIsMenOrder(menItemCount != 0);
                        // With no ship address, logged-in users go through fetchAddressList and
                        // guests go to a new-address form. With an address, only one that passes
                        // the tier check goes to payment; otherwise the new-address form opens.
                        if (order.getShipAddress() == null) {
                            if (SharedPreferenceData.isUserLogin()) {
                                fetchAddressList();
                            } else {
                                NewAddressActivity.launch(CartActivity.this);
                            }
                        } else {
                            if (AddressHelper.isTierBasisValidAddress(order.getShipAddress())) {
                                proceedToPayment(order);
                            } else {
                                NewAddressActivity.launch(CartActivity.this);
                            }
                        }

                        // Runs after every branch above except the sync-state return, so the items
                        // are stored and checkout is tracked even when the user is only sent to an
                        // address screen.
                        DatabaseHelper.insertLineItemsAsync(order.getLineItems());
                        trackPlaceOrder(order);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Scrolls the cart's NestedScrollView to its bottom and records the click.
            TextView tvViewDetails = (TextView) cslFooter.findViewById(R.id.tv_view_details);
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        NestedScrollView nsvCart = (NestedScrollView) findViewById(R.id.nsv_cart);
                        nsvCart.fullScroll(View.FOCUS_DOWN);
                        sendGAEvent("Cart Page", "View Details", "View Details Button Click", "");
                        MongoEventsHelper.sendEvents("CART PAGE", "PRICE VIEW DETAILS CLICKED", "");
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
     * Returns early outside production builds, so only production sends the checkout events.
     */
    private void trackPlaceOrder(Order order) {
        try {
            if (!AppUtility.isProduction()) {
                return;
            }

            MongoEventsHelper.sendEvents("CART PAGE", "PLACE ORDER CLICKED", "");

            EventsHelper.fireCheckoutInitiatedEvents(this, order);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the order's address data with its email and shipping type, then opens payment with
     * the updated order the server returns. Progress stays up until a callback arrives.
     */
    private void proceedToPayment(final Order order) {
        try {
            showProgress(true);
            AddressHelper.makeUpdateAddressApiRequest(CartActivity.class, null, order.getEmail(), order.getShippingType(), new AddressUpdateListener() {
                @Override
                public void onAddressUpdated(Order updatedOrder) {
                    try {
                        showProgress(false);
                        if (updatedOrder == null) {
                            displayToastMessage("Something went wrong! Please try again");
                            return;
                        }
                        // The server can flag changed items at this step too; the user then stays
                        // on the cart with the message instead of going to payment.
                        if (updatedOrder.getSyncState() > 0) {
                            showLineItemChangeMessage(true, updatedOrder.getLineItemChangeMessage());
                            return;
                        }
                        Log.d("extracod", "onAddressUpdated: Right here at Cart Activity");
                        Log.d("extracod", "onAddressUpdated: Cart" + updatedOrder.getExtraCODHash().toString());

                        PaymentParcelableData paymentParcelableData = new PaymentParcelableData(updatedOrder);
                        PaymentActivity.launch(CartActivity.this, paymentParcelableData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAddressUpdateFailed(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    showProgress(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in checkout without a ship address. The request sends both tokens, and the reply
     * chooses between the address list and a new-address form.
     */
    private void fetchAddressList() {
        try {
            showProgress(true);

            OrderRequest request = new OrderRequest();
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());

            GenericRequest<Order> addressListingRequest = new GenericRequest<Order>(Request.Method.POST, "https://www.shop.example/api/v1/address_listing",
                    Order.class, request, new Response.Listener<Order>() {
                @Override
                public void onResponse(Order response) {
                    try {
                        showProgress(false);

                        // Changed items reload the cart and show the overlay. If the message is
                        // null, the reload's toast falls back to "Out of stock!", but the overlay
                        // stays hidden because showLineItemChangeMessage needs a non-empty
                        // message.
                        if (response.getSyncState() > 0) {
                            loadCart(response.getLineItemChangeMessage() == null ? "Out of stock!" : response.getLineItemChangeMessage());
                            showLineItemChangeMessage(true, response.getLineItemChangeMessage());
                            return;
                        }

                        // Saved addresses open the address list; a null or empty list opens the
                        // new-address form.
                        if (response.getAddressList() != null && !response.getAddressList().isEmpty()) {
                            AddressListingActivity.launch(CartActivity.this);
                        } else {
                            NewAddressActivity.launch(CartActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                }
            });
            addressListingRequest.setShouldCache(false);
            addressListingRequest.setTag(requestTag);
            addressListingRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(addressListingRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay only when the flag is true and the message is non-empty; every other
     * combination hides it. onCreate passes false so the overlay starts hidden.
     */
    private void showLineItemChangeMessage(boolean syncState, String message) {
        try {
            final ConstraintLayout lineItemChangeMessage = (ConstraintLayout) findViewById(R.id.csl_line_item_change_message);
            if (!syncState || message == null || message.isEmpty()) {
                lineItemChangeMessage.setVisibility(View.GONE);
                return;
            }
            lineItemChangeMessage.setVisibility(View.VISIBLE);
            TextView tvOverlayMessage = (TextView) lineItemChangeMessage.findViewById(R.id.tv_overlay_message);
            tvOverlayMessage.setText(message);
            ImageView ivCloseIcon = (ImageView) lineItemChangeMessage.findViewById(R.id.iv_close_icon);
            // The close icon hides the overlay only. The order still carries its sync state, so
            // Place Order shows the message again.
            ivCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lineItemChangeMessage.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the item total and grand total from the order's display strings, and lists the
     * adjustments below them.
     */
    private void updateTotals(Order order) {
        try {
            TextView tvItemTotal = (TextView) priceDetailsSection.findViewById(R.id.tv_item_total);
            TextView tvGrandTotal = (TextView) priceDetailsSection.findViewById(R.id.tv_grand_total);
            tvItemTotal.setText(order.getDisplayItemTotal());
            tvGrandTotal.setText(order.getDisplayTotal());
            RecyclerView rvAdjustments = (RecyclerView) findViewById(R.id.rv_adjustments);
            rvAdjustments.setLayoutManager(new LinearLayoutManager(this));
            rvAdjustments.setNestedScrollingEnabled(false);
            // A new adapter is built on every render instead of updating the old one.
            PriceDetailsAdapter adapter = new PriceDetailsAdapter(order.getAdjustments());
            rvAdjustments.setAdapter(adapter);
        } catch

                (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the gift-wrap panel from the current adjustments. The listeners capture applied for
     * this render. An apply renders the returned order and a remove reloads the cart, so both
     * re-run this method with a fresh value.
     */
    private void setupGiftWrap(List<AdjustmentData> adjustments) {
        try {
            // True when any adjustment's source type contains "GiftWrapMsg".
            final boolean applied = hasGiftWrapAdjustment(adjustments);

            updateGiftWrapView(applied, giftWrapExpanded);

            RelativeLayout rlGiftWrap = (RelativeLayout) couponSection.findViewById(R.id.rl_gift_wrap);
            TextView applyGiftWrap = (TextView) couponSection.findViewById(R.id.tv_apply_gift_wrap_action);
            final EditText giftWrapMessage = (EditText) couponSection.findViewById(R.id.et_gift_wrap_message);
            rlGiftWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the shared expand flag and redraws without a request.
                    giftWrapExpanded = !giftWrapExpanded;
                    updateGiftWrapView(applied, giftWrapExpanded);
                }
            });
            applyGiftWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // When no gift wrap is applied, the button sends the typed message (which
                        // may be empty) after hiding the keyboard. When one is applied, the same
                        // button removes it.
                        if (!applied) {
                            String message = giftWrapMessage.getText().toString();
                            Utility.hideKeyboard(CartActivity.this);
                            applyGiftWrap(message);
                        } else {
                            removeGiftWrap();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the guest token. On success progress stays visible, because loadCart shows it
     * again and the render hides it.
     */
    private void removeGiftWrap() {
        try {
            showProgress(true);

            GiftWrapRemoveRequest request = new GiftWrapRemoveRequest();
            request.setGuestToken(SharedPreferenceData.getGuestToken());

            GenericRequest<SuccessResponse> giftWrapRemoveRequest = new GenericRequest<SuccessResponse>(Request.Method.POST,
                    "https://www.shop.example/api/orders/removegiftwrap", SuccessResponse.class, request, new Response.Listener<SuccessResponse>() {
                @Override
                public void onResponse(SuccessResponse response) {
                    try {
                        // Only a non-null response whose success text is not "false" counts as
                        // removed. Anything else hides progress and shows the unable-to-remove
                        // toast.
                        if (response == null || response.getSuccess().equals("false")) {
                            showProgress(false);
                            displayToastMessage(getString(R.string.unable_to_remove));
                            return;
                        }
                        // Clears the stored text that updateGiftWrapView shows while a gift wrap
                        // is applied.
                        SharedPreferenceData.setGiftWrapmessage("");
                        loadCart(getString(R.string.gift_wrap_removed));
                        sendGAEvent("Cart Page", "Gift Wrap Removed", "Gift Wrap Removed", "");
                        MongoEventsHelper.sendEvents("CART PAGE", "GIFT WRAP REMOVED", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                }
            });

            giftWrapRemoveRequest.setShouldCache(false);
            giftWrapRemoveRequest.setTag(requestTag);
            giftWrapRemoveRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(giftWrapRemoveRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the message and renders the returned order directly, without a reload.
     */
    private void applyGiftWrap(final String message) {
        try {
            showProgress(true);

            OrderGiftWrap request = new OrderGiftWrap();
            request.setGiftWrapText(message);
            request.setGuestToken(SharedPreferenceData.getGuestToken());

            GenericRequest<Order> giftWrapAddRequest = new GenericRequest<Order>(Request.Method.POST,
                    "https://www.shop.example/api/orders/apply_giftwrap", Order.class, request, new Response.Listener<Order>() {
                @Override
                public void onResponse(Order response) {
                    try {
                        // An empty message is stored as "Gift Wrap Applied". The stored text is
                        // what the panel shows as the applied message.
                        String giftWrapText = message.isEmpty() ? "Gift Wrap Applied" : message;
                        SharedPreferenceData.setGiftWrapmessage(giftWrapText);
                        // Renders the returned order, which re-runs setupGiftWrap with the
                        // gift-wrap adjustment present and switches the button to remove.
                        updateCartView(response, getString(R.string.gift_wrap_applied));
                        sendGAEvent("Cart Page", "Gift Wrap Apply", "Gift Wrap Applied", "");
                        MongoEventsHelper.sendEvents("CART PAGE", "GIFT WRAP APPLIED", giftWrapText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                }
            });

            giftWrapAddRequest.setShouldCache(false);
            giftWrapAddRequest.setTag(requestTag);
            giftWrapAddRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(giftWrapAddRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The giftWrapExpanded parameter hides the field of the same name, and both callers pass the
     * field's current value. Only the icon depends on expansion alone.
     */
    private void updateGiftWrapView(boolean applied, boolean giftWrapExpanded) {
        try {
            EditText giftWrapMessage = (EditText) couponSection.findViewById(R.id.et_gift_wrap_message);
            TextView applyGiftWrap = (TextView) couponSection.findViewById(R.id.tv_apply_gift_wrap_action);
            TextView tvGiftWrapMessageApplied = (TextView) couponSection.findViewById(R.id.tv_applied_gift_wrap);
            ImageView ivExpandCollapseIcon = (ImageView) couponSection.findViewById(R.id.iv_expand_collapse_icon);
            // The four states are: applied and expanded shows the applied text and Remove; applied
            // and collapsed shows only the applied text; not applied and expanded shows the input
            // and Apply; not applied and collapsed shows neither.
            if (applied) {
                giftWrapMessage.setVisibility(View.GONE);
                tvGiftWrapMessageApplied.setVisibility(View.VISIBLE);
                tvGiftWrapMessageApplied.setText(SharedPreferenceData.getGiftWrapmessage());
                if (giftWrapExpanded) {
                    applyGiftWrap.setVisibility(View.VISIBLE);
                    applyGiftWrap.setText(getString(R.string.remove));
                } else {
                    applyGiftWrap.setVisibility(View.GONE);
                }
            } else {
                tvGiftWrapMessageApplied.setVisibility(View.GONE);
                if (giftWrapExpanded) {
                    giftWrapMessage.setVisibility(View.VISIBLE);
                    applyGiftWrap.setVisibility(View.VISIBLE);
                    applyGiftWrap.setText(getString(R.string.apply));
                } else {
                    giftWrapMessage.setVisibility(View.GONE);
                    applyGiftWrap.setVisibility(View.GONE);
                }
            }

            if (giftWrapExpanded) {
                ivExpandCollapseIcon.setImageResource(R.drawable.ic_expand_less);
            } else {
                ivExpandCollapseIcon.setImageResource(R.drawable.ic_expand_more);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list, or an exception, counts as no gift wrap. Otherwise the first
     * adjustment whose source type contains "GiftWrapMsg" decides it.
     */
    private boolean hasGiftWrapAdjustment(List<AdjustmentData> adjustments) {
        try {
            if (adjustments == null || adjustments.isEmpty()) {
                return false;
            }
            for (AdjustmentData adjustmentData : adjustments) {
                if (adjustmentData.getSourceType() != null && adjustmentData.getSourceType().contains("GiftWrapMsg")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the label of the first adjustment whose source type contains "Spree::Coupon". If there
     * is none, including for a null or empty list, the section shows the view-coupons state.
     */
    private void updateCouponSection(List<AdjustmentData> adjustments) {
        try {
            if (adjustments == null || adjustments.isEmpty()) {
                setupCouponSection(false, null);
                return;
            }
            for (AdjustmentData adjustmentData : adjustments) {
                if (adjustmentData.getSourceType() != null && adjustmentData.getSourceType().contains("Spree::Coupon")) {
                    setupCouponSection(true, adjustmentData.getLabel());
                    return;
                }
            }
            setupCouponSection(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This looks up the same card that couponSection holds. When a coupon is applied, the icon
     * becomes a close button and tapping the row does nothing. Without a coupon, both the row and
     * the chevron open the coupons screen.
     */
    private void setupCouponSection(final boolean applied, final String label) {
        try {
            CardView cvCouponSection = (CardView) findViewById(R.id.cv_coupon_section);
            TextView tvCouponCodeLabel = (TextView) cvCouponSection.findViewById(R.id.tv_coupon_code_label);
            TextView tvCouponCode = (TextView) cvCouponSection.findViewById(R.id.tv_coupon_code);
            ImageView ivRemoveCoupon = (ImageView) cvCouponSection.findViewById(R.id.iv_remove_coupon_code);
            RelativeLayout rlCouponCodeHolder = (RelativeLayout) cvCouponSection.findViewById(R.id.rl_coupon_code_holder);
            if (applied) {
                tvCouponCodeLabel.setText(R.string.coupon_applied);
                tvCouponCode.setText(label);
                ivRemoveCoupon.setImageResource(R.drawable.ic_close);
            } else {
                tvCouponCodeLabel.setText(R.string.view_coupons);
                tvCouponCode.setText("");
                ivRemoveCoupon.setImageResource(R.drawable.ic_chevron_right_new);
            }
            rlCouponCodeHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row opens coupons only when no coupon is applied, so an applied coupon
                    // can be removed only through the icon.
                    if (!applied) {
                        openCoupons();
                    }
                }
            });
            ivRemoveCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (applied) {
                        removeCoupon();
                    } else {
                        openCoupons();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning from the coupons screen normally goes through onRestart, which reloads the cart
     * and so shows a coupon applied there.
     */
    private void openCoupons() {
        try {
            sendGAEvent("Cart Page", "Coupon Click", "View Coupon Click", "");
            CouponsActivity.launch(CartActivity.this);
            MongoEventsHelper.sendEvents("CART PAGE", "VIEW COUPONS CLICKED", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both tokens and the currency, and renders the returned order with the coupon-removed
     * toast.
     */
    private void removeCoupon() {
        try {
            showProgress(true);
            OrderRequest request = new OrderRequest();
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setCurrency(SharedPreferenceData.getCurrency());

            GenericRequest<Order> couponRequest = new GenericRequest<Order>(Request.Method.POST,
                    "https://www.shop.example/api/orders/removecoupon", Order.class,
                    request, new Response.Listener<Order>() {
                @Override
                public void onResponse(Order response) {
                    updateCartView(response, getString(R.string.coupon_removed));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                }
            });
            couponRequest.setShouldCache(false);
            couponRequest.setTag(requestTag);
            couponRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(couponRequest);

            // Sent when the request is queued, not when it succeeds.
            MongoEventsHelper.sendEvents("CART PAGE", "COUPON REMOVED", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new grid and adapter on each render. Clicks are routed by the tapped view's id
     * together with the row position, which indexes into lineItems.
     */
    private void setupCartItems(List<LineItemData> lineItems) {
        try {
            // Assigned before updateCartCount, which sums the quantities in this field.
            this.lineItems = lineItems;
            updateCartCount();
            RecyclerView rvCartItems = (RecyclerView) findViewById(R.id.rv_cart_items);
            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            rvCartItems.setLayoutManager(layoutManager);
            rvCartItems.setNestedScrollingEnabled(false);
            cartItemAdapter = new CartItemAdapter(this, this.lineItems);
            rvCartItems.setAdapter(cartItemAdapter);

            cartItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        // Taps on other views in the row fall through without action.
                        switch (v.getId()) {
                            case R.id.iv_product:
                                openLineItem(position);
                                break;
                            case R.id.tv_quantity:
                                showQuantityDialog(position);
                                break;
                            case R.id.tv_size:
                                showSizeDialog(position);
                                break;
                            case R.id.tv_remove_action:
                                removeLineItem(true, position);
                                break;
                            case R.id.tv_move_to_wish_list_action:
                                removeLineItem(false, position);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Stores the product id and MRP of the last item in the list. updateCartView calls
            // this method only when items exist.
            updateLatestCartItem();

            // An odd last item spans the full row when the grid has room for it.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    try {
                        // Example: with spanCount 2 and 5 items, positions 0 to 3 take 1 span each
                        // and position 4 takes min(2, 2) = 2 spans, filling its row. With
                        // spanCount 1 the last item takes min(2, 1) = 1.
                        if (CartActivity.this.lineItems.size() % 2 == 0) {
                            return 1;
                        } else {
                            if (position == CartActivity.this.lineItems.size() - 1) {
                                return 2 > spanCount ? spanCount : 2;
                            } else {
                                return 1;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from setupCartItems, which receives a non-empty list, so the last index is
     * valid.
     */
    private void updateLatestCartItem() {
        try {
            LineItemData lineItemData = lineItems.get(lineItems.size() - 1);
            SharedPreferenceData.setLatestCartItemIdPrice(lineItemData.getVariant().getProduct().getIdString(), lineItemData.getVariant().getProduct().getMrp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shouldRemove true removes the item; false moves it to the wish list. The request sends the
     * timer timestamp and visit count, and a success trims the list and then reloads the cart.
     */
    private void removeLineItem(final boolean shouldRemove, final int position) {
        try {
            showProgress(true);
            OrderItemRemove request = new OrderItemRemove();

            request.setCartTimeStamp(SharedPreferenceData.getCartTimerStartTimeStamp());
            request.setCartViewsCount(SharedPreferenceData.getCartVisitCount());

            String lineItemId = lineItems.get(position).getStringId();
            String itemName = lineItems.get(position).getName();
            // Only logged-in users send the spree token and, for a move, the "yes" flag with the
            // master variant. For guests, a move is a plain server removal, and the wish-list
            // entry is kept locally when the response succeeds.
            if (SharedPreferenceData.isUserLogin()) {
                request.setSpreeToken(SharedPreferenceData.getSpreeToken());
                request.setLineItemId(lineItemId);
                request.setGuestToken(SharedPreferenceData.getGuestToken());
                if (!shouldRemove) {
                    request.setAddToWishList("yes");
                    request.setVariantId(String.valueOf(lineItems.get(position).getVariant().getProduct().getMastervariant()));
                }
            } else {
                request.setLineItemId(lineItemId);
                request.setGuestToken(SharedPreferenceData.getGuestToken());
            }
            // The product's master variant id. It is the key used for the local wished entry and
            // for removeFromCartItems, which parses it as a long.
            final String variantId = String.valueOf(lineItems.get(position).getVariant().getProduct().getMastervariant());
            GenericRequest<SuccessResponse> removeItemRequest = new GenericRequest<SuccessResponse>(Request.Method.POST,
                    "https://www.shop.example/api/orders/deletelineitemfromorder", SuccessResponse.class,
                    request,
                    new Response.Listener<SuccessResponse>() {
                        @Override
                        public void onResponse(SuccessResponse response) {
                            try {
                                showProgress(false);
                                // Only the exact text "true" counts as success here. Any other
                                // value shows the remove or move failure toast and leaves the list
                                // unchanged.
                                if (response.getSuccess().equals("true")) {
                                    String message;
                                    if (shouldRemove) {
                                        message = getString(R.string.item_removed);
                                        sendGAEvent("Cart Page", "Cart Item Remove", itemName, "");
                                        trackRemoveFromCartEvent();
                                    } else {
                                        message = getString(R.string.item_moved_to_wishlist);
                                        sendGAEvent("Cart page", "Move To wishlist", itemName, "");
                                        SharedPreferenceWishListData.setWishedProductId(variantId);
                                        refreshWishList();
                                    }
                                    // The local list is trimmed right away, and loadCart
                                    // then reloads the whole order to replace it.
                                    lineItems.remove(position);
                                    cartItemAdapter.notifyItemRemoved(position);
                                    // When the last item goes, the cart views are hidden and the
                                    // tracked cart items are cleared before the reload shows the
                                    // empty state.
                                    if (lineItems == null || lineItems.isEmpty()) {
                                        setCartVisible(false);
                                        SharedPreferenceData.clearCartItemsTrack();
                                    }
                                    // The message passed here is toasted by updateCartView once
                                    // the reload renders.
                                    loadCart(message);
                                    SharedPreferenceData.removeFromCartItems(Long.parseLong(variantId));
                                } else {
                                    if (shouldRemove) {
                                        displayToastMessage(getString(R.string.unable_to_remove));
                                    } else {
                                        displayToastMessage(getString(R.string.unable_to_move_to_wishlist));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showProgress(false);
                        }
                    });

            removeItemRequest.setShouldCache(false);
            removeItemRequest.setTag(requestTag);
            removeItemRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(removeItemRequest);
            // Sent when the request is queued, whatever the outcome.
            MongoEventsHelper.sendEvents("CART PAGE", shouldRemove ? "CART ITEM REMOVED" : "CART ITEM MOVED TO WISH-LIST", itemName);

            // Runs right after queueing, before the response removes the row, so position still
            // points at the item being moved.
            saveLatestWishedItem(shouldRemove, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLastItem receives shouldRemove from removeLineItem, so a plain removal returns at once and
     * only a move to the wish list records the product's id and MRP.
     */
    private void saveLatestWishedItem(boolean isLastItem, int position) {
        if (isLastItem) {
            return;
        }
        try {
            SharedPreferenceData.setLatestWishedItemId(lineItems.get(position).getVariant().getProduct().getIdString(), lineItems.get(position).getVariant().getProduct().getMrp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the full-screen progress holder. Each request path hides it in its error
     * handler or through updateCartView.
     */
    private void showProgress(boolean showProgress) {
        try {
            if (showProgress) {
                findViewById(R.id.fl_progress_bar_holder).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_progress_bar_holder).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the total quantity, not the number of lines, and refreshes the title. Example: two
     * lines with quantities 1 and 3 store 4. Null items store 0.
     */
    private void updateCartCount() {
        try {
            if (lineItems == null) {
                SharedPreferenceData.setCartCount(0);
                updateToolbarTitle();
                return;
            }

            int itemCount = 0;
            for (LineItemData data : lineItems) {
                // Quantities are added with no upper limit.
                itemCount += data.getQuantity();
            }
            SharedPreferenceData.setCartCount(itemCount);
            updateToolbarTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count back from preferences; 0 shows the plain title and 4 shows the title
     * followed by " (4)".
     */
    private void updateToolbarTitle() {
        try {
            String title = getString(R.string.my_cart);
            title += SharedPreferenceData.getCartCount() == 0 ? "" : " (" + SharedPreferenceData.getCartCount() + ")";
            setToolbarTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the product by its variant slug.
     */
    private void openLineItem(int position) {
        try {
            LineItemData data = lineItems.get(position);
            ProductDetailsActivity.launch(this, lineItems.get(position).getVariant().getSlug());
            MongoEventsHelper.sendEvents("CART PAGE", "CART ITEM CLICKED", lineItems.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the size-dialog layout with a new title, and sizes the dialog to 60% of the screen
     * width once it is shown. The list runs from 1 up to the lower of the stock and 7. Picking the
     * current quantity only closes the dialog.
     */
    private void showQuantityDialog(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_select_size);
            builder.setCancelable(true);
            final Dialog dialog = builder.create();
            dialog.show();
            setDialogWidth(dialog);

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.change_quantity);

            RecyclerView rvSizes = (RecyclerView) dialog.findViewById(R.id.rv_sizes);
            rvSizes.setLayoutManager(new LinearLayoutManager(this));
            final List<Integer> quantities = buildQuantityOptions(position);
            // The preselected row is quantity minus 1, because option values start at 1. Example:
            // a quantity of 3 selects row 2.
            QuantitySelectionAdapter adapter = new QuantitySelectionAdapter(quantities, lineItems.get(position).getQuantity() - 1);
            rvSizes.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, final int qtyPosition) {
                    try {
                        dialog.dismiss();
                        // A tap on the current quantity sends no request.
                        if (lineItems.get(position).getQuantity() == quantities.get(qtyPosition)) {
                            return;
                        }
                        changeLineItemQuantity(position, quantities.get(qtyPosition));
                        MongoEventsHelper.sendEvents("CART PAGE", "NEW QUANTITY SELECTED", String.valueOf(quantities.get(qtyPosition)));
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
     * Sends the new quantity with the line's current variant, and renders the returned order with
     * the quantity-updated toast.
     */
    private void changeLineItemQuantity(final int position, final int qty) {
        try {
            final LineItemData item = lineItems.get(position);

            OrderSizeQtyChange request = new OrderSizeQtyChange();
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setQuantity(qty);
            request.setLineItemId(item.getStringId());
            request.setVariantId(item.getVariantIdString());
            request.setInviteReferral(SharedPreferenceData.isInviteReferralUniqueUser());

            request.setCartTimeStamp(SharedPreferenceData.getCartTimerStartTimeStamp());
            request.setCartViewsCount(SharedPreferenceData.getCartVisitCount());

            showProgress(true);
            GenericRequest<Order> changeQtyRequest = new GenericRequest<Order>(Request.Method.POST,
                    "https://www.shop.example/api/orders/orderitemqtychange", Order.class,
                    request,
                    new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order response) {
                            updateCartView(response, getString(R.string.quantity_updated));
                            // updateCartView already ran updateCartTimer for this order; this
                            // second call repeats the same checks.
                            updateCartTimer(response);
                            sendGAEvent("Cart Page", "Quantity Update", "Quantity Updated For Product :" + item.getName(), "");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showProgress(false);
                        }
                    });

            changeQtyRequest.setShouldCache(false);
            changeQtyRequest.setTag(requestTag);
            changeQtyRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(changeQtyRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a stock of 4 gives [1, 2, 3, 4], a stock of 12 gives 1 to 7, and a stock of 0 gives
     * an empty list.
     */
    private List<Integer> buildQuantityOptions(int position) {
        List<Integer> options = new ArrayList<>();

        try {
            int numOptions = getAvailableStock(position);
            // The lower of the stock and 7.
            numOptions = 7 > numOptions ? numOptions : 7;
            for (int i = 0; i < numOptions; i++) {
                options.add(i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * A variant with no options text uses its own stock. Otherwise the stock comes from the first
     * product variant whose options text is equal. No match, or an exception, gives 0.
     */
    private int getAvailableStock(int position) {
        try {
            LineItemData item = lineItems.get(position);
            String color = item.getVariant().getOptions_text();
            // A null or empty options text skips the variant lookup.
            if (color == null || color.isEmpty()) {
                return item.getVariant().getTotal_on_hand();
            }

            // The comparison uses equals and so is case-sensitive.
            for (int index = 0; index < item.getVariant().getProduct().getVariants().size(); index++) {
                VariantPriceQty itemVariant = item.getVariant().getProduct().getVariants().get(index);
                if (itemVariant.getOptions_text().equals(color)) {
                    return itemVariant.getTotal_on_hand();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Lists every variant of the product, with the current variant preselected. Picking the
     * current variant only closes the dialog; picking another sends a size change that keeps the
     * quantity.
     */
    private void showSizeDialog(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_select_size);
            builder.setCancelable(true);
            final Dialog dialog = builder.create();
            dialog.show();
            setDialogWidth(dialog);

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.change_size);

            RecyclerView rvSizes = (RecyclerView) dialog.findViewById(R.id.rv_sizes);
            rvSizes.setLayoutManager(new LinearLayoutManager(this));
            // The adapter receives the product's full variant list, so qtyPosition indexes
            // straight into it.
            final ArrayList<VariantPriceQty> variants = lineItems.get(position).getVariant().getProduct().getVariants();
            CartSizeSelectionAdapter adapter = new CartSizeSelectionAdapter(variants, lineItems.get(position).getVariantId());
            rvSizes.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, final int qtyPosition) {
                    try {
                        dialog.dismiss();
                        // The comparison is by variant id, so a tap on the current size sends no
                        // request.
                        if (variants.get(qtyPosition).getId() == lineItems.get(position).getVariantId()) {
                            return;
                        }
                        changeLineItemSize(position, String.valueOf(variants.get(qtyPosition).getId()));
                        MongoEventsHelper.sendEvents("CART PAGE", "NEW SIZE SELECTED", variants.get(qtyPosition).getOption_value());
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
     * Called right after dialog.show(), once the dialog's window exists. A null window is left at
     * its default size.
     */
    private void setDialogWidth(Dialog dialog) {
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Example: a 1080-pixel-wide screen gives a 648-pixel dialog whose height wraps its
            // content.
            window.setLayout((int) (0.6 * width), WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request model and flow as the quantity change, but it sends the new variant id and
     * renders with the size-updated toast.
     */
    private void changeLineItemSize(final int position, final String variantId) {
        try {
            final LineItemData item = lineItems.get(position);

            showProgress(true);
            OrderSizeQtyChange request = new OrderSizeQtyChange();
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setCurrency(SharedPreferenceData.getCurrency());
            // The line's existing quantity is sent unchanged.
            request.setQuantity(item.getQuantity());
            request.setLineItemId(item.getStringId());
            request.setVariantId(variantId);
            request.setInviteReferral(SharedPreferenceData.isInviteReferralUniqueUser());

            request.setCartTimeStamp(SharedPreferenceData.getCartTimerStartTimeStamp());
            request.setCartViewsCount(SharedPreferenceData.getCartVisitCount());

            GenericRequest<Order> changeQtyRequest = new GenericRequest<Order>(Request.Method.POST,
                    "https://www.shop.example/api/orders/orderitemsizechange", Order.class,
                    request,
                    new Response.Listener<Order>() {
                        @Override
                        public void onResponse(Order response) {
                            updateCartView(response, getString(R.string.size_updated));
                            sendGAEvent("Cart Page", "Size Update", "Size Updated For Product :" + item.getName(), "");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showProgress(false);
                        }
                    });

            changeQtyRequest.setShouldCache(false);
            changeQtyRequest.setTag(requestTag);
            changeQtyRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(changeQtyRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored count before the first order arrives; after that, updateToolbarTitle keeps
     * the title current.
     */
    private void initToolbarTitle() {
        try {
            String title = getString(R.string.my_cart);
            title += SharedPreferenceData.getCartCount() == 0 ? "" : " (" + SharedPreferenceData.getCartCount() + ")";
            setToolbarTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the scroll view and the footer together. It always hides the timer card;
     * updateCartTimer, which runs later in each render, is the only step that shows it again.
     */
    private void setCartVisible(boolean visible) {
        try {
            findViewById(R.id.nsv_cart).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.csl_footer_actions_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hidden even when visible is true, so a timer card cannot outlive an order that has
            // no timer message.
            findViewById(R.id.cv_cart_timer).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before anything that reads the three section fields or spanCount.
     */
    private void initViews() {
        try {
            couponSection = (CardView) findViewById(R.id.cv_coupon_section);
            wishListSection = (CardView) findViewById(R.id.cv_wish_list_section);
            priceDetailsSection = (CardView) findViewById(R.id.cv_price_details);
            spanCount = ScreenUtility.getCartItemsSpanCount(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrapper that prints any exception from sendEventOnGA instead of letting it reach the caller.
     */
    private void sendGAEvent(String event1, String event2, String event3, String valueData) {
        try {
            GATrackingActivity.sendEventOnGA(event1, event2, event3, valueData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("Cart Screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON payload for the added product and logs it through the QG instance. A null item
     * logs nothing. If a put fails, the event is still logged with the fields added before the
     * failure.
     */
    private void trackAddToCartEvent(ProductDetails item) {
        try {
            QG qgSdkInstance = QG.getInstance(this);
            if (item != null) {
                JSONObject productDetails = new JSONObject();
                String category = StringConstants.getCategoryName();

                try {
                    productDetails.put("product_id", item.getProductId());
                    productDetails.put("product_name", item.getProductName());
                    // Both the actual-price and offer-price fields are filled from the same
                    // selling price.
                    productDetails.put("product_actual_price", item.getSellingPriceWithoutCurrency());
                    productDetails.put("product_offer_price", item.getSellingPriceWithoutCurrency());
                    productDetails.put("product_image_url", item.getProductImage());
                    productDetails.put("product_category", category);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                qgSdkInstance.logEvent("android_app_product_added_to_cart", productDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload holds only the category name from StringConstants, not the removed product.
     */
    private void trackRemoveFromCartEvent() {
        try {
            QG qgSdkInstance = QG.getInstance(this);
            JSONObject categoryObj = new JSONObject();
            try {
                categoryObj.put("category", StringConstants.getCategoryName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            qgSdkInstance.logEvent("android_app_product_removed_from_cart", categoryObj);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

}
