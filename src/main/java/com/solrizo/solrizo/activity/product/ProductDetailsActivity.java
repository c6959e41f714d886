/*
 * Renders a product page in stages. Data passed in the launch intent fills a placeholder card at
 * once. One initial request then replaces it with the price, size, footer, coupon, Q&A, seller and
 * similar-product sections, and starts follow-up requests for details and reviews,
 * recommendations, frequently-bought-together items, coupons and question answers. Shared fields
 * carry state between these steps: selectedVariantId is filled by the price section and size taps
 * and read by addToCart, and productId feeds both the footer and toolbar wishlist toggles. Cart
 * and wishlist actions go through CartHelper and WishListHelper, while reviews, questions,
 * call-backs, pincode checks and the FBT add-to-cart post their own tagged requests, which
 * onDestroy cancels. A static footer and a second footer inside the scroll content coexist, and a
 * scroll listener shows the static one only while the scrolling copy has not risen above it.
 */
package com.solrizo.solrizo.activity.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.productlisting.KnowYourSizeActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.orders.OptionSelectionAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpCouponAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpFbtAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpFbtSizeSelectionAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpHeaderImagesAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpJewelryPropertiesAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpRatingBarsAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpRecentlyViewedAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpRecommendedAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpReviewAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpSizeSelectionAdapter;
import com.solrizo.solrizo.adapters.productpage.QuestionsAnswerAdapter;
import com.solrizo.solrizo.adapters.productpage.RashiProductAdapter;
import com.solrizo.solrizo.adapters.productpage.ShareAdapter;
import com.solrizo.solrizo.adapters.productpage.SimilarProductAdapter;
import com.solrizo.solrizo.decoration.CircleIndicatorDecoration;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.CartHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.helpers.WishListHelper;
import com.solrizo.solrizo.helpers.events.EventsHelper;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.AddToCartListener;
import com.solrizo.solrizo.interfaces.FbtProductSizeSelectionListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.PdpFirstImageLoadingListener;
import com.solrizo.solrizo.interfaces.RecentlyViewedProductLoadingListener;
import com.solrizo.solrizo.interfaces.WishListItemAddListener;
import com.solrizo.solrizo.interfaces.WishListItemRemoveListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.providers.LocalDbContract;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import models.requestmodel.productdetails.CallMeRequest;
import models.requestmodel.productdetails.FbtAddToCartRequest;
import models.requestmodel.productdetails.FbtVariantIds;
import models.requestmodel.productdetails.PostQuestionRequest;
import models.requestmodel.productdetails.WriteReviewRequest;
import models.responsemodel.cartpage.SuccessResponse;
import models.responsemodel.productdetails.AddToCartResponse;
import models.responsemodel.productdetails.CallMeResponse;
import models.responsemodel.productdetails.CouponsResponseNew;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.responsemodel.productdetails.PinCodeDeliveryResponse;
import models.responsemodel.productdetails.ProductDetailResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productdetails.SellerInfo;
import models.responsemodel.productdetails.SimilarProducts;
import models.responsemodel.productdetails.SizeChartData;
import models.responsemodel.productdetails.StockSizeData;
import models.responsemodel.productdetails.VariantData;
import models.responsemodel.productdetails.fbt.FbtAddToCartResponse;
import models.responsemodel.productdetails.fbt.FbtResponse;
import models.responsemodel.productdetails.qa.PostQuestionResponse;
import models.responsemodel.productdetails.qa.QuestionAnswers;
import models.responsemodel.productdetails.qa.QuestionAnswersResponse;
import models.responsemodel.productdetails.recommended.RecommendedProductResponse;
import models.responsemodel.productdetails.reviews.ProductReviewData;
import models.responsemodel.productdetails.reviews.ProductReviews;
import models.responsemodel.productdetails.reviews.WriteReviewResponse;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.wishlist.additem.WishListAddItemResponse;

/**
 * Shows product details with its price, reviews, recommendations and related sections.
 */

public class ProductDetailsActivity extends BaseActivity implements RashiProductAdapter.RashiProductListener {

    /**
     * Tag set on every Volley request this activity builds. onDestroy cancels the pending requests
     * by this tag, and Volley then delivers neither the response nor the error for them.
     */
    private static final String activityTag = "ProductDetailsActivity";

    /**
     * Link handed to share targets and to the Facebook share dialog. It stays null until
     * bindInitialData assigns it after a successful initial response.
     */
    private String shareUrl;
    /**
     * Static footer holding the cart and wishlist actions. hideSectionsInitially assigns it, and
     * showPreloadedData, onProductDetailLoaded and the initial-data error path hide or show it.
     */
    private ConstraintLayout staticFooterLayout;
    /**
     * Variant id that addToCart sends, where 0 means no size has been chosen yet. bindPriceSection
     * sets it to the master variant when the product has no sizes, or to the single size's variant
     * when there is exactly one. Otherwise it stays 0 until a size tile is tapped.
     */
    private long selectedVariantId;
    /**
     * Holds the response's master-variant id, not its product id; bindFooterActions sets it for
     * out-of-stock items and bindInitialData sets it for all. The wishlist toggles and footer
     * labels read it, and it is 0 before the initial response arrives.
     */
    private long productId;
    /**
     * Name taken from the initial response. It is passed to SimilarProductAdapter, and
     * onRashiProductTouchListener compares against it so a tap on the current product does not
     * relaunch it.
     */
    private String productName;
    /**
     * Menu captured in onCreateOptionsMenu. updateWishListMenuIcon returns early while this is
     * null, so an initial response that arrives before the menu exists leaves the wishlist icon in
     * its inflated state until the next update.
     */
    private Menu optionsMenu;
    /**
     * Set by showPreloadedData when the intent carries no preloaded product data. Read by
     * loadInitialData.
     */
    private boolean noPreloadedData;

    /**
     * Each launch overload sets one of the extras read by buildInitialDataUrl: preloaded data, a
     * product id, or a slug.
     */
    public static void launch(Activity activity, PdpParcelableData pdpParcelableData) {
        try {
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            intent.putExtra("extra_pdp_data", pdpParcelableData);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recommended, best-seller, other-brand, recently-viewed and FBT taps call this overload with
     * the tapped item view. The intent it builds carries only the parcel.
     */
    public static void launch(Activity activity, View sharedView, PdpParcelableData pdpParcelableData) {
        try {
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            intent.putExtra("extra_pdp_data", pdpParcelableData);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by onRashiProductTouchListener. buildInitialDataUrl reads this id only when neither a
     * slug nor a preloaded parcel is present, and it defaults to 0 when the extra is absent.
     */
    public static void launch(Activity activity, long productId) {
        try {
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            intent.putExtra("extra_product_id", productId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the option dialog to open a sibling variant. In buildInitialDataUrl a non-empty slug
     * takes priority over any id extra.
     */
    public static void launch(Activity activity, String slug) {
        try {
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            intent.putExtra("extra_slug", slug);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes any Context instead of an Activity, and also stores appName under a separate extra
     * next to the slug.
     */
    public static void launch(Context context, String slug, String appName) {
        try {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("extra_slug", slug);
            intent.putExtra("extra_slug_data", appName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        // Order matters here. hideSectionsInitially assigns staticFooterLayout, which
        // showPreloadedData uses. showPreloadedData sets noPreloadedData, which
        // loadInitialData reads to choose between the preloaded card and the full-screen
        // progress overlay. Reordering these calls breaks one of those hand-offs.
        hideSectionsInitially();
        setupToolbar();
        showPreloadedData();
        loadInitialData();
        trackScreenView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is installed each time the activity becomes visible.
        // setOnScrollChangeListener holds a single listener, so each call replaces the previous
        // one rather than adding another.
        setupScrollListener();
    }

    @Override
    public void onRestart() {
        // Recreating the menu runs onCreateOptionsMenu again. That refreshes the cart badge from
        // stored preferences and replaces optionsMenu with the new menu.
        super.onRestart();
        invalidateOptionsMenu(); // To refresh menu icons
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued or in flight with this activity's tag, so none of the
        // listeners below touch views after destruction.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(activityTag);
    }

    /**
     * Fills the placeholder card from the PdpParcelableData extra, so the title, price and image
     * appear before any network call returns. It depends on hideSectionsInitially having assigned
     * staticFooterLayout.
     */
    private void showPreloadedData() {
        try {

            CardView preloadedCardView = (CardView) findViewById(R.id.cv_preloaded);
            PdpParcelableData pdpParcelableData = getIntent().getParcelableExtra("extra_pdp_data");

            // Without preloaded data there is nothing to draw yet. The card and footer are hidden
            // and noPreloadedData tells loadInitialData to use the full-screen progress.
            if (pdpParcelableData == null) {
                preloadedCardView.setVisibility(View.GONE);
                noPreloadedData = true;
                staticFooterLayout.setVisibility(View.GONE);
                return;
            } else {
                preloadedCardView.setVisibility(View.VISIBLE);
            }

            // header images
            FrameLayout headerSection = (FrameLayout) findViewById(R.id.fl_header_section);
            ImageView productImageView = (ImageView) headerSection.findViewById(R.id.iv_product_transition);
            // Picasso draws the listing image into the header's transition view. bindHeaderImages
            // later fills the image carousel inside the same frame layout.
            Picasso.with(this).load(pdpParcelableData.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_solrizo)
                    .into(productImageView);

            // price section
            TextView productTitle = (TextView) preloadedCardView.findViewById(R.id.tv_product_title);
            productTitle.setText(pdpParcelableData.getProductName());

            TextView sellingPriceView = (TextView) preloadedCardView.findViewById(R.id.tv_selling_price);
            sellingPriceView.setText(pdpParcelableData.getSellingPrice());

            TextView markedPriceView = (TextView) preloadedCardView.findViewById(R.id.tv_marked_price);
            TextView priceLabelView = (TextView) preloadedCardView.findViewById(R.id.tv_inclusive_taxes_label);

            // A discount of 0 means no markdown, so both the struck M.R.P. line and the
            // inclusive-taxes label are hidden. The saved-amount text below repeats the same
            // numeric check, as bindPriceSection does.
            if (pdpParcelableData.getDiscountWithoutCurrency() == 0) {
                markedPriceView.setVisibility(View.GONE);
                priceLabelView.setVisibility(View.GONE);
            } else {
                setStrikeThroughPrice(markedPriceView, pdpParcelableData.getMarkedPrice());
            }

            TextView savedAmountView = (TextView) preloadedCardView.findViewById(R.id.tv_saved_amount);

            if (pdpParcelableData.getDiscountWithoutCurrency() == 0) {
                savedAmountView.setVisibility(View.GONE);
            } else {
                // Produces "(" + save label + " " + discount + ")". For example, a discount string
                // of "250" gives "(<save label> 250)".
                String discount = "(" + getString(R.string.save) + " " + pdpParcelableData.getDiscount() + ")";
                savedAmountView.setText(discount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes "M.R.P.  " and asks ViewUtils for a strike-through span from one character after
     * the rupee symbol to the end. With the symbol at index 8, the range is 9 through the end, so
     * the label is not struck. If the symbol is absent, indexOf gives -1 and the range starts at
     * 0. A null span falls back to plain text.
     */
    private void setStrikeThroughPrice(TextView priceView, String markedPrice) {
        try {

            String mrp = "M.R.P.  " + markedPrice;
            SpannableString span = ViewUtils.getStrikeThroughSpanAppliedString(mrp, mrp.indexOf(Utility.getRupeeSymbol()) + 1, mrp.length());

            if (span != null) {
                priceView.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                priceView.setText(mrp, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the screen name with the GA helper, once per onCreate.
     */
    private void trackScreenView() {
        try {
            // track screen
            GATrackingActivity.addScreenNameOnGA("Product Detail View");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the recommendation lists for this product and passes the result, even null, to
     * showRecommendedSections. Errors are only logged, so the recommendation cards keep whatever
     * visibility they already had.
     */
    private void loadRecommendedProducts(long productId, int productPrice) {
        try {
            String url = buildRecommendUrl(productId, productPrice);
            GenericRequest<RecommendedProductResponse> request = new GenericRequest<>(
                    url,
                    RecommendedProductResponse.class,
                    // listener
                    new Response.Listener<RecommendedProductResponse>() {

                        @Override
                        public void onResponse(RecommendedProductResponse response) {
                            showRecommendedSections(response);
                        }
                    },
                    // error listener
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });

            request.setTag(ProductDetailsActivity.activityTag);
            request.setShouldCache(false);
            // 60-second initial timeout, with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Updates recommended sections like recommended products,
    * best seller, other brand products and collection products
    */
    private void showRecommendedSections(RecommendedProductResponse response) {
        // Binds four horizontal carousels from one response: collection, recommended, best seller
        // and other brands. Each card is shown only when its list is non-empty, and a null
        // response hides all four. A tap opens the tapped product as a new page and logs
        // analytics; only collection and recommended taps also send a Mongo event.
        try {

            CardView collectionCardView = (CardView) findViewById(R.id.cv_collection_products);
            CardView recommendedCardView = (CardView) findViewById(R.id.cv_recommended_products);
            CardView bestSellerCardView = (CardView) findViewById(R.id.best_seller);
            CardView otherBrandCardView = (CardView) findViewById(R.id.other_brand);

            if (response == null) {
                recommendedCardView.setVisibility(View.GONE);
                bestSellerCardView.setVisibility(View.GONE);
                otherBrandCardView.setVisibility(View.GONE);
                collectionCardView.setVisibility(View.GONE);
                return;
            }

            // These lists are final so the click listeners below can index into them. Positions
            // are valid because each adapter is built over the same list.
            final List<ProductDetails> productsList = response.getRecommendedProductsList();
            final List<ProductDetails> bestSellersList = response.getBestSellerList();
            final List<ProductDetails> otherBrandsList = response.getOtherBrandProductsList();
            final List<ProductDetails> collectionProducts = response.getCollectionProductsList();

            // collection products
            if (collectionProducts == null || collectionProducts.isEmpty()) {
                collectionCardView.setVisibility(View.GONE);
                ((TextView) collectionCardView.findViewById(R.id.tv_section_title)).setVisibility(View.GONE);
            } else {
                collectionCardView.setVisibility(View.VISIBLE);

                ((TextView) collectionCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.more_from_collection));

                RecyclerView recommendedProductsListView = (RecyclerView) collectionCardView
                        .findViewById(R.id.rv_recommended_products);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recommendedProductsListView.setLayoutManager(layoutManager);
                // Leading padding of 12 dp on the first item, converted to pixels for the screen
                // density. At density 3.0 that is 36 px.
                recommendedProductsListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 12)));

                final PdpRecommendedAdapter adapter = new PdpRecommendedAdapter(this, collectionProducts);
                recommendedProductsListView.setAdapter(adapter);

                adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        try {
                            ProductDetails clickedProduct = collectionProducts.get(position);
                            // Starts a new ProductDetailsActivity on top of this one, with the
                            // clicked product as preloaded data so its placeholder card shows
                            // immediately.
                            ProductDetailsActivity.launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));

                            // events
                            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                                    "RECOMMENDED PRODUCT CLICKED",
                                    clickedProduct.getProductName());

                            GATrackingActivity.sendEventOnGA("ProductPage",
                                    "Collection product clicked",
                                    clickedProduct.getProductName());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // recommended products
            if (productsList == null || productsList.isEmpty()) {
                recommendedCardView.setVisibility(View.GONE);
                ((TextView) recommendedCardView.findViewById(R.id.tv_section_title)).setVisibility(View.GONE);
            } else {

                recommendedCardView.setVisibility(View.VISIBLE);

                ((TextView) recommendedCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.solrizo_recommends));

                RecyclerView recommendedProductsListView = (RecyclerView) recommendedCardView
                        .findViewById(R.id.rv_recommended_products);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recommendedProductsListView.setLayoutManager(layoutManager);
                recommendedProductsListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 12)));

                final PdpRecommendedAdapter adapter = new PdpRecommendedAdapter(this, productsList);
                recommendedProductsListView.setAdapter(adapter);

                adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        try {
                            ProductDetails clickedProduct = productsList.get(position);
                            ProductDetailsActivity.launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));
                            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                                    "RECOMMENDED PRODUCT CLICKED",
                                    clickedProduct.getProductName());


                            GATrackingActivity.sendEventOnGA("ProductPage",
                                    "Recommended product clicked",
                                    clickedProduct.getProductName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            // best seller
            if (bestSellersList == null || bestSellersList.isEmpty()) {
                bestSellerCardView.setVisibility(View.GONE);
                ((TextView) bestSellerCardView.findViewById(R.id.tv_section_title)).setVisibility(View.GONE);
            } else {

                // The other-brand section is bound after this branch. It does not depend on the
                // best-seller list.
                bestSellerCardView.setVisibility(View.VISIBLE);

                ((TextView) bestSellerCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.best_seller));

                RecyclerView bestSellerListView = (RecyclerView) bestSellerCardView.findViewById(R.id.rv_recommended_products);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                bestSellerListView.setLayoutManager(layoutManager);
                bestSellerListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 12)));

                final PdpRecommendedAdapter adapter = new PdpRecommendedAdapter(this, bestSellersList);
                bestSellerListView.setAdapter(adapter);

                adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        try {
                            ProductDetails clickedProduct = bestSellersList.get(position);
                            ProductDetailsActivity.launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));

                            GATrackingActivity.sendEventOnGA("ProductPage",
                                    "Best Seller clicked",
                                    clickedProduct.getProductName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // other brand products

            if (otherBrandsList == null || otherBrandsList.isEmpty()) {
                otherBrandCardView.setVisibility(View.GONE);
                ((TextView) otherBrandCardView.findViewById(R.id.tv_section_title)).setVisibility(View.GONE);
            } else {

                otherBrandCardView.setVisibility(View.VISIBLE);

                // Only the other-brands card shows a view-all button. It opens the product listing
                // with an empty toolbar title and a fixed listing link.
                Button btnViewAll = (Button) otherBrandCardView.findViewById(R.id.bt_view_all);
                btnViewAll.setVisibility(View.VISIBLE);
                btnViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ProductListingActivity.class);
                        intent.putExtra("extra_toolbar_title", "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra_link_url", "https://www.shop.example//vfn/all-products?sort=pop");
                        startActivity(intent);
                    }
                });
                ((TextView) otherBrandCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.other_brand_products));

                RecyclerView otherBrandListView = (RecyclerView) otherBrandCardView.findViewById(R.id.rv_recommended_products);
                LinearLayoutManager otherBrandLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                otherBrandListView.setLayoutManager(otherBrandLayoutManager);
                otherBrandListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 12)));

                final PdpRecommendedAdapter otherBrandAdapter = new PdpRecommendedAdapter(this, otherBrandsList);
                otherBrandListView.setAdapter(otherBrandAdapter);

                otherBrandAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        try {
                            ProductDetails clickedProduct = otherBrandsList.get(position);
                            ProductDetailsActivity.launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));

                            GATrackingActivity.sendEventOnGA("ProductPage",
                                    "Other brand product clicked",
                                    clickedProduct.getProductName());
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
     * Builds the v2 recommend URL with product id, integer price, stored currency and version
     * code, giving a query such as
     * product_id=42&product_price=1999&currency=<stored>&version_code=<build>. Any exception
     * returns an empty string.
     */
    private String buildRecommendUrl(long productId, int productPrice) {
        try {
            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v2").buildUpon();
            builder.appendPath("recommend")
                    .appendQueryParameter("product_id", String.valueOf(productId))
                    .appendQueryParameter("product_price", String.valueOf(productPrice))
                    .appendQueryParameter("currency", SharedPreferenceData.getCurrency())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));
            Uri uri = builder.build();
            return uri.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Fetches the full product record by product id. The listener passes both the response and the
     * id to onProductDetailLoaded, where the id later opens the all-reviews screen. The error path
     * only removes the progress overlay, so the about and review cards stay hidden.
     */
    private void loadProductDetail(final long productId) {
        try {
            String url = buildProductDetailUrlById(productId);

            GenericRequest<ProductDetailResponse> request = new GenericRequest<>
                    (
                            url,
                            ProductDetailResponse.class,
                            new Response.Listener<ProductDetailResponse>() {
                                @Override
                                public void onResponse(ProductDetailResponse response) {
                                    onProductDetailLoaded(response, productId);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    setProgressVisible(false);
                                }
                            }
                    );

            request.setShouldCache(false);
            request.setTag(ProductDetailsActivity.activityTag);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the full-screen progress holder. It is the first-load indicator when no
     * preloaded data exists, and the busy indicator during cart, wishlist and FBT calls.
     */
    private void setProgressVisible(boolean show) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the product-detail response. It first clears the progress overlay, then binds the
     * about and reviews sections from the first element of the details list only. A null or empty
     * list returns after clearing the overlay and leaves the footer's visibility unchanged.
     */
    private void onProductDetailLoaded(ProductDetailResponse productDetailResponse, Long productId) {

        try {

            // This clears the overlay that loadInitialData shows when there was no preloaded
            // data.
            setProgressVisible(false);

            if (productDetailResponse == null || productDetailResponse.getProductDetails() == null
                    || productDetailResponse.getProductDetails().isEmpty()) {
                return;
            }

            final ProductDetails productDetails = productDetailResponse.getProductDetails().get(0);

            if (productDetails == null) {
                return;
            }

            // Re-shown here because showPreloadedData hides the footer when no preloaded data was
            // passed. Reaching this line means product details exist.
            staticFooterLayout.setVisibility(View.VISIBLE);
            // about product section
            bindAboutSection(productDetails);
            // product reviews
            bindReviewsSection(productDetails, productId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts or restarts the first-load request. It first resets the views: the preloaded card
     * shows when preloaded data exists, the full-screen progress shows otherwise, and the error
     * views are cleared. On success bindInitialData takes over. The retry button calls this method
     * again, so every retry repeats these resets.
     */
    private void loadInitialData() {

        try {

            setPreloadedVisible(!noPreloadedData);
            setProgressVisible(noPreloadedData);
            showErrorState(false);

            String url = buildInitialDataUrl();

            GenericRequest<PdpInitialDataResponse> request = new GenericRequest<>
                    (
                            url,
                            PdpInitialDataResponse.class,
                            new Response.Listener<PdpInitialDataResponse>() {
                                @Override
                                public void onResponse(PdpInitialDataResponse response) {
                                    bindInitialData(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    // On failure the retry views appear and the static footer is
                                    // hidden. onProductDetailLoaded shows the footer again after a
                                    // later successful load.
                                    showErrorState(true);
                                    setProgressVisible(false);
                                    staticFooterLayout.setVisibility(View.GONE);
                                }
                            }
                    );

            // This request sets no custom retry policy, so Volley's default applies. Most
            // follow-up calls here use a 60-second timeout instead.
            request.setTag(activityTag);
            request.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the preloaded card between loading (title and spinner) and error (message and retry
     * button). The retry listener is attached again on each call. Tapping retry shows the spinner
     * and calls loadInitialData, which calls this method again with false.
     */
    private void showErrorState(boolean isError) {
        try {

            final CardView preloadedCard = (CardView) findViewById(R.id.cv_preloaded);
            final TextView errorMessage = (TextView) preloadedCard.findViewById(R.id.tv_error_message);
            final Button retryButton = (Button) preloadedCard.findViewById(R.id.btn_retry);
            final ProgressBar progressBar = (ProgressBar) preloadedCard.findViewById(R.id.progress_bar);
            final TextView productMessage = (TextView) preloadedCard.findViewById(R.id.tv_product_title);

            productMessage.setVisibility(isError ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(isError ? View.GONE : View.VISIBLE);
            errorMessage.setVisibility(isError ? View.VISIBLE : View.GONE);
            retryButton.setVisibility(isError ? View.VISIBLE : View.GONE);

            // bind click listener
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        errorMessage.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // retry call
                        loadInitialData();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the whole placeholder card; bindInitialData hides it once the real sections
     * are being bound.
     */
    private void setPreloadedVisible(boolean isVisible) {
        try {
            findViewById(R.id.cv_preloaded).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the sections that need only the initial response and starts the follow-up requests
     * that need its ids or prices. The placeholder is hidden first. Most helpers catch their own
     * exceptions, so one failing section does not stop the rest. The progress overlay is not
     * cleared here; it stays until loadProductDetail's response or error arrives.
     */
    private void bindInitialData(PdpInitialDataResponse response) {

        // A null body leaves the preloaded card and progress state exactly as loadInitialData
        // set them.
        if (response == null) {
            return;
        }

        try {

            setPreloadedVisible(false);
            // header images
            bindHeaderImages(response);

            // price section
            bindPriceSection(response);

            // coupon
            loadCoupons(response);

            // update wish-list icon
            updateWishListMenuIcon(response.getMasterVariant());

            // show / hide footer actions based on stock
            bindFooterActions(response);

            // show recently viewed
            bindRecentlyViewed(response);

            // bind call me fab
            bindCallMeFab(response);

            // These fields are filled only after the sections above have been bound. Code that
            // runs during those bind calls still sees the previous values, except productId,
            // which bindFooterActions sets for out-of-stock products.
            shareUrl = response.getShareUrl();
            productId = response.getMasterVariant();
            productName = response.getProductName();

            // product details
            loadProductDetail(response.getProductId());

            // load recommended products
            loadRecommendedProducts(response.getProductId(), response.getSellingPriceWithoutCurrency());

            // frequently bought together
            loadFbtProducts(response);

            // Q&A section
            bindQnaSection(response);

            // Seller Info section
            bindSellerInfo(response);

            //Similar products
            if (response.getSimilarProductsList().size() != 0) {
                showSimilarProducts(response);
            }


            // fire product view events
            EventsHelper.fireProductViewEvents(this, response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a vertical list of similar-product groups. The debug logs read the first group, which
     * exists because bindInitialData checks the size first. The activity itself is passed as the
     * adapter's RashiProductListener, together with productName.
     */
    private void showSimilarProducts(PdpInitialDataResponse response) {
        Log.d("similar", "Size ->" + response.getSimilarProductsList().size());
        Log.d("similar", "Title ->" + ((SimilarProducts) response.getSimilarProductsList().get(0)).getTitle());
        Log.d("similar", "Insider Size ->" + ((SimilarProducts) response.getSimilarProductsList().get(0)).getProducts().size());
        RecyclerView rvSimilarProducts = (RecyclerView) findViewById(R.id.rv_similar_products);

        findViewById(R.id.view_border_similar_products).setVisibility(View.VISIBLE);
        rvSimilarProducts.setVisibility(View.VISIBLE);
        rvSimilarProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSimilarProducts.setAdapter(new SimilarProductAdapter(this, response.getSimilarProductsList(), this, productName));
    }

    /**
     * Callback from SimilarProductAdapter. A tap on a product whose name differs from the current
     * one opens it by id; a tap on the current product does nothing.
     */
    @Override
    public void onRashiProductTouchListener(int pos, long productId, String producName) {
        try {
            if(!productName.equals(producName)) {
                launch(this, productId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the seller card with name and country and opens the seller's page in WebViewActivity
     * on tap. The click listener captures sellerInfo, so the link and title are those of the
     * response at bind time.
     */
    private void bindSellerInfo(PdpInitialDataResponse response) {
        try {

            CardView sellerInfoSection = (CardView) findViewById(R.id.cv_seller_info);
            sellerInfoSection.setVisibility(View.VISIBLE);

            final SellerInfo sellerInfo = response.getSellerInfo();

            TextView sellerNameView = (TextView) sellerInfoSection.findViewById(R.id.tv_seller_label);
            TextView sellerCountryView = (TextView) sellerInfoSection.findViewById(R.id.tv_seller_country);

            sellerNameView.setText("Seller :" + sellerInfo.getName());
            sellerCountryView.setText("Country :" + sellerInfo.getCountry());

            TextView sellerInfoAction = (TextView) sellerInfoSection.findViewById(R.id.tv_view_seller_info_action);
            sellerInfoAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("url", sellerInfo.getUrl());
                    intent.putExtra("title", sellerInfo.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Q&A card only when the stored feature flag allows it. The form, the answers list
     * and the empty message all start hidden. Post, cancel and submit actions are wired, then
     * existing answers are loaded. showQuestionAnswers later reveals either the list or the empty
     * message.
     */
    private void bindQnaSection(PdpInitialDataResponse response) {

        try {
            CardView qnaSectionView = (CardView) findViewById(R.id.cv_qa);

            boolean shouldEnableQnA = SharedPreferenceData.shouldEnableQnA();

            if (!shouldEnableQnA) {
                qnaSectionView.setVisibility(View.GONE);
                return;
            } else {
                qnaSectionView.setVisibility(View.VISIBLE);
            }

            ConstraintLayout qnaFormSection = (ConstraintLayout) findViewById(R.id.csl_question_form);
            qnaFormSection.setVisibility(View.GONE);

            final TextView emptyView = (TextView) qnaSectionView.findViewById(R.id.tv_empty_view);
            emptyView.setVisibility(View.GONE);

            // header
            ((TextView) qnaSectionView.findViewById(R.id.tv_section_title)).setText(getString(R.string.qna));

            // list
            final RecyclerView questionAnswerListView = (RecyclerView) qnaSectionView.findViewById(R.id.rv_questions_answer);
            questionAnswerListView.setVisibility(View.GONE);

            // post question action
            TextView postQuestionAction = (TextView) qnaSectionView.findViewById(R.id.tv_post_question_action);

            final NestedScrollView pdpNestedScrollView = (NestedScrollView) findViewById(R.id.nsv_pdp);

            // Opening the form hides the answers list and scrolls to the card's bottom after 160
            // ms. getBottom is read when the delayed runnable runs, not at tap time.
            postQuestionAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        questionAnswerListView.setVisibility(View.GONE);
                        qnaFormSection.setVisibility(View.VISIBLE);

                        pdpNestedScrollView.postDelayed(new Runnable() {
                            public void run() {
                                pdpNestedScrollView.scrollTo(0, qnaSectionView.getBottom());
                            }
                        }, 160L);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // cancel qna action
            TextView cancelActionView = (TextView) qnaFormSection.findViewById(R.id.tv_cancel_action);
            // Cancel hides the form and shows the answers list again.
            cancelActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qnaFormSection.setVisibility(View.GONE);
                    questionAnswerListView.setVisibility(View.VISIBLE);
                }
            });


            final EditText questionView = (EditText) qnaFormSection.findViewById(R.id.et_question);
            final EditText emailView = (EditText) qnaFormSection.findViewById(R.id.et_email);
            final EditText phoneView = (EditText) qnaFormSection.findViewById(R.id.et_phone);
            final ProgressBar submitProgress = (ProgressBar) qnaFormSection.findViewById(R.id.pb_submit);
            submitProgress.setVisibility(View.GONE);

            TextView submitAction = (TextView) qnaFormSection.findViewById(R.id.tv_submit_action);
            // Checks the question, then the email, then the phone, and shows a snackbar and stops
            // at the first failure. The phone check is by length only: 9876543210 passes, while
            // 98765 and 98765432101 fail.
            submitAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String question = questionView.getText().toString();

                        if (TextUtils.isEmpty(question)) {
                            ViewUtils.displaySnackBar(ProductDetailsActivity.this, getString(R.string.enter_question));
                            return;
                        }

                        String email = emailView.getText().toString();

                        if (TextUtils.isEmpty(email) || !Utility.isValidEmail(email)) {
                            ViewUtils.displaySnackBar(ProductDetailsActivity.this, getString(R.string.invalid_email));
                            return;
                        }

                        String phone = phoneView.getText().toString();

                        if (TextUtils.isEmpty(phone) || phone.length() != 10) {
                            ViewUtils.displaySnackBar(ProductDetailsActivity.this, getString(R.string.invalid_phone));
                            return;
                        }

                        PostQuestionRequest request = new PostQuestionRequest();
                        request.setQuestion(question);
                        request.setEmail(email);
                        request.setPhone(phone);
                        // Uses the SKU of the initial response captured by this listener, plus the
                        // stored subdomain, so the question is filed against the product that was
                        // shown when the card was bound.
                        request.setSku(response.getSku());
                        request.setSubDomain(SharedPreferenceData.getSubDomain());

                        submitQuestion(request, qnaFormSection, questionAnswerListView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            loadQuestionAnswers(response, questionAnswerListView, emptyView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the question. The submit label becomes INVISIBLE rather than GONE, so it keeps its
     * space in the form while the spinner shows. Success and error both restore the label and hide
     * the spinner, and only success closes the form and shows the list.
     */
    private void submitQuestion(PostQuestionRequest request,
                                final ConstraintLayout qnaFormSection,
                                final RecyclerView questionList) {
        try {

            final ProgressBar submitProgress = (ProgressBar) qnaFormSection.findViewById(R.id.pb_submit);
            submitProgress.setVisibility(View.VISIBLE);

            final TextView submitAction = (TextView) qnaFormSection.findViewById(R.id.tv_submit_action);
            submitAction.setVisibility(View.INVISIBLE);

            GenericRequest<PostQuestionResponse> genericRequest = new GenericRequest<>
                    (Request.Method.POST,
                            "https://www.shop.example/api/v1/dontcache/product_page_question",
                            PostQuestionResponse.class,
                            request,
                            new Response.Listener<PostQuestionResponse>() {
                                @Override
                                public void onResponse(PostQuestionResponse response) {

                                    try {

                                        qnaFormSection.setVisibility(View.GONE);
                                        questionList.setVisibility(View.VISIBLE);
                                        submitProgress.setVisibility(View.GONE);
                                        submitAction.setVisibility(View.VISIBLE);

                                        if (response == null) {
                                            ViewUtils.displaySnackBar(ProductDetailsActivity.this, getString(R.string.something_went_wrong));
                                            return;
                                        }

                                        // A null message inside an otherwise valid response falls
                                        // back to a fixed success text.
                                        String message = (response.getResponse() == null) ? "Question submitted successfully" : response.getResponse();
                                        ViewUtils.displaySnackBar(ProductDetailsActivity.this, message);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    submitProgress.setVisibility(View.GONE);
                                    submitAction.setVisibility(View.VISIBLE);
                                    ViewUtils.displaySnackBar(ProductDetailsActivity.this, getString(R.string.something_went_wrong));
                                }
                            });

            genericRequest.setTag(ProductDetailsActivity.activityTag);
            genericRequest.setShouldCache(false);
            // 60-second timeout with zero retries, so Volley never resends this POST after a
            // timeout. The FBT cart post uses the same policy.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches existing questions for the subdomain and SKU. Unlike most requests here, it leaves
     * Volley's cache setting at its default. Errors are only logged, so the list and the empty
     * message both stay hidden.
     */
    private void loadQuestionAnswers(PdpInitialDataResponse response,
                                     final RecyclerView questionAnswerListView,
                                     final TextView emptyView) {
        try {

            String qnaUrl = "https://www.shop.example/api/v1/cachethis/product_page_question?app=" + SharedPreferenceData.getSubDomain()
                    + "&sku=" + response.getSku();

            GenericRequest<QuestionAnswersResponse> questionAnswersRequest = new GenericRequest<>(
                    qnaUrl,
                    QuestionAnswersResponse.class,
                    new Response.Listener<QuestionAnswersResponse>() {
                        @Override
                        public void onResponse(QuestionAnswersResponse response) {
                            showQuestionAnswers(response, questionAnswerListView, emptyView);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }
            );

            questionAnswersRequest.setTag(ProductDetailsActivity.activityTag);
            VolleySingleton.getInstance().addToRequestQueue(questionAnswersRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null response leaves both the list and the empty message hidden, and an empty list shows
     * only the message. Otherwise the list gets a vertical layout and dividers, with nested
     * scrolling off so the page's NestedScrollView does the scrolling.
     */
    private void showQuestionAnswers(QuestionAnswersResponse questionAnswersResponse,
                                     final RecyclerView questionAnswerListView,
                                     final TextView emptyView) {

        if (questionAnswersResponse == null) {
            return;
        }

        try {
            List<QuestionAnswers> questionAnswersList = questionAnswersResponse.getQuestionAnswers();

            if (questionAnswersList == null || questionAnswersList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                questionAnswerListView.setVisibility(View.VISIBLE);
            }

            questionAnswerListView.setLayoutManager(new LinearLayoutManager(this));
            questionAnswerListView.setNestedScrollingEnabled(false);
            questionAnswerListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            QuestionsAnswerAdapter questionsAnswerAdapter = new QuestionsAnswerAdapter(questionAnswersList);
            questionAnswerListView.setAdapter(questionsAnswerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the initial-data endpoint. A non-empty slug extra wins and is cleaned by
     * extractSlug. Otherwise the id comes from the preloaded parcel if present, else from the id
     * extra, defaulting to 0. Both forms get currency and version code. The string passes through
     * java.net.URL, and any exception, such as a MalformedURLException, turns the result into an
     * empty string.
     */
    private String buildInitialDataUrl() {
        try {
            PdpParcelableData pdpParcelableData = getIntent().getParcelableExtra("extra_pdp_data");
            long productId = getIntent().getLongExtra("extra_product_id", 0);
            String slug = getIntent().getStringExtra("extra_slug");

            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v1").buildUpon();

            if (slug != null && !slug.isEmpty()) {
                slug = extractSlug(slug);
                builder.appendPath("getproductprice_byslug")
                        .appendQueryParameter("slug", slug);
            } else {
                if (pdpParcelableData != null) {
                    productId = pdpParcelableData.getProductId();
                }
                builder.appendPath("getproductprice")
                        .appendQueryParameter("productid", String.valueOf(productId));
            }

            builder.appendQueryParameter("currency", SharedPreferenceData.getCurrency())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));
            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reduces a link or path to the bare slug by keeping the text after "products/" and then
     * dropping any query string. For example, "/products/gold-ring?ref=app" becomes "gold-ring",
     * and "gold-ring?ref=app" also becomes "gold-ring". A plain slug passes through unchanged.
     */
    private String extractSlug(String extractedPath) {
        try {
            if (extractedPath.split("products/").length > 1) {
                extractedPath = extractedPath.split("products/")[1];
            }

            if (extractedPath.contains("?")) {
                int position = extractedPath.indexOf("?");
                extractedPath = extractedPath.substring(0, position);
            }

            return extractedPath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return extractedPath;
    }

    /**
     * Has three outcomes. With no review list, the card shows in first-review mode with only the
     * title and the write button. A rating count of 0 hides the card. Otherwise the average, star
     * bars, the top two reviews and a view-all link are bound. The write dialog uses the id inside
     * productDetails, while view-all uses the productId parameter.
     */
    private void bindReviewsSection(final ProductDetails productDetails, final Long productId) {
        try {

            CardView reviewsSectionView = (CardView) findViewById(R.id.cv_reviews_section);

            ProductReviews productReviews = productDetails.getProductReviews();
            if (productReviews == null || productReviews.getProductReviewsList() == null
                    || productReviews.getProductReviewsList().isEmpty()) {
                // The same card also holds the full review layout, so the list, link, chevron,
                // label and star holder are hidden here and only the title and the write button
                // remain.
                reviewsSectionView.setVisibility(View.VISIBLE);

                Button btnWriteReview = (Button) reviewsSectionView.findViewById(R.id.btn_write_review);
                btnWriteReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWriteReviewDialog(productDetails.getProductId());
                    }
                });

                final RecyclerView topReviewsListView = (RecyclerView) reviewsSectionView.findViewById(R.id.rv_top_reviews);
                final TextView viewAllReviewsAction = (TextView) reviewsSectionView.findViewById(R.id.tv_view_all_reviews_action);
                topReviewsListView.setVisibility(View.GONE);
                viewAllReviewsAction.setVisibility(View.GONE);

                reviewsSectionView.findViewById(R.id.iv_chevron).setVisibility(View.GONE);
                reviewsSectionView.findViewById(R.id.tv_top_reviews_label).setVisibility(View.GONE);
                reviewsSectionView.findViewById(R.id.csl_rating_stars_holder).setVisibility(View.GONE);

                ((TextView) reviewsSectionView.findViewById(R.id.tv_section_title)).setText("Be the first to review this product");

                return;
            }

            if (productDetails.getRating() == 0 || productDetails.getProductReviews() == null) {
                // hide this section
                reviewsSectionView.setVisibility(View.GONE);
                return;
            }

            // show the section
            reviewsSectionView.setVisibility(View.VISIBLE);

            // bind data

            // Header
            TextView sectionTitle = (TextView) reviewsSectionView.findViewById(R.id.tv_section_title);
            if (productReviews == null) {
                sectionTitle.setText("Be the first to review this product");
            } else {
                sectionTitle.setText(getString(R.string.pdp_customer_reviews));
            }

            // ratings
            TextView avgRating = (TextView) reviewsSectionView.findViewById(R.id.tv_avg_rating);
            // Formatted with one decimal in the English locale, so the separator is always a dot;
            // for example, 4.25 becomes "4.3".
            avgRating.setText(String.format(Locale.ENGLISH, "%.1f", productDetails.getAvgRating()));

            TextView ratings = (TextView) reviewsSectionView.findViewById(R.id.tv_based_on_reviews);
            ratings.setText("Based on " + productDetails.getRating() + " Reviews");

            // star bars
            RecyclerView ratingStatRecycler = (RecyclerView) reviewsSectionView.findViewById(R.id.rv_rating_stats_bars);
            ratingStatRecycler.setLayoutManager(new LinearLayoutManager(this));
            ratingStatRecycler.setNestedScrollingEnabled(false);

            PdpRatingBarsAdapter barsAdapter = new PdpRatingBarsAdapter(productDetails.getRatingBarsStats(), productDetails.getRating());
            ratingStatRecycler.setAdapter(barsAdapter);

            // write review
            Button btnWriteReview = (Button) reviewsSectionView.findViewById(R.id.btn_write_review);
            btnWriteReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWriteReviewDialog(productDetails.getProductId());
                }
            });

            // top 2 reviews
            final RecyclerView topReviewsListView = (RecyclerView) reviewsSectionView.findViewById(R.id.rv_top_reviews);
            final TextView viewAllReviewsAction = (TextView) reviewsSectionView.findViewById(R.id.tv_view_all_reviews_action);
            topReviewsListView.setLayoutManager(new LinearLayoutManager(this));
            topReviewsListView.setNestedScrollingEnabled(false);
            topReviewsListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            final List<ProductReviewData> productReviewsList = productReviews.getProductReviewsList();

            final PdpReviewAdapter reviewAdapter = new PdpReviewAdapter(productReviewsList);
            reviewAdapter.setMaxItemsToShow(2); // show top 2 reviews
            topReviewsListView.setAdapter(reviewAdapter);

            // Taps index into the full review list, so a tapped row maps to the same review even
            // though the adapter shows at most two.
            reviewAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        showReviewDetails(productReviewsList.get(position));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // view all reviews
            viewAllReviewsAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens all reviews with the id that loadProductDetail requested, which
                    // onProductDetailLoaded passed down.
                    AllReviewsActivity.launch(ProductDetailsActivity.this, productId);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the review form in a bottom sheet. Submit checks rating, title, review and name in
     * that order. Once all pass, every input is locked, the button is swapped for a spinner and
     * the review is posted. The analytics event is sent right after posting, whatever the server
     * answers.
     */
    private void showWriteReviewDialog(final long productId) {
        try {

            final BottomSheetDialog writeReviewDialog = new BottomSheetDialog(this);
            writeReviewDialog.setContentView(R.layout.dialog_pdp_write_review);

            writeReviewDialog.show();

            final Button submitButton = (Button) writeReviewDialog.findViewById(R.id.btn_submit);
            final RatingBar ratingBar = (RatingBar) writeReviewDialog.findViewById(R.id.rb_rating_stars);
            final EditText reviewTitle = (EditText) writeReviewDialog.findViewById(R.id.et_review_title);
            final EditText reviewBody = (EditText) writeReviewDialog.findViewById(R.id.et_review);
            final EditText userName = (EditText) writeReviewDialog.findViewById(R.id.et_user_name);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        float rating = ratingBar.getRating();
                        // A RatingBar with no stars chosen reports 0, which is rejected.
                        if (rating == 0) {
                            Toast.makeText(ProductDetailsActivity.this, "Provide ratings", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String title = reviewTitle.getText().toString();
                        if (title.isEmpty()) {
                            Toast.makeText(ProductDetailsActivity.this, "Enter title", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String review = reviewBody.getText().toString();
                        if (review.isEmpty()) {
                            Toast.makeText(ProductDetailsActivity.this, "Write review", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String name = userName.getText().toString();
                        if (name.isEmpty()) {
                            Toast.makeText(ProductDetailsActivity.this, "Enter your name", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        WriteReviewRequest request = new WriteReviewRequest();
                        request.setProductId(productId);
                        request.setTitle(title);
                        request.setProvidedRating(rating);
                        request.setReview(review);
                        request.setUserName(name);

                        submitButton.setVisibility(View.GONE);
                        writeReviewDialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

                        reviewBody.setEnabled(false);
                        reviewTitle.setEnabled(false);
                        userName.setEnabled(false);
                        ratingBar.setEnabled(false);

                        postReview(request, writeReviewDialog);
                        trackReviewSubmitted(review, rating);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Combines rating and text into one label; rating 4.0 and "Nice" give "Rating: 4.0, Review:
     * Nice". The label is sent to both analytics helpers.
     */
    private void trackReviewSubmitted(String review, float rating) {
        try {

            String value = "Rating: " + rating + ", Review: " + review;

            // Mongodb Events
            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    "PRODUCT REVIEW SUBMITTED", value);

            // GA events
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Review submitted",
                    value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the review. Both success and error dismiss the sheet. Only a non-null success response
     * shows its message as a toast; errors are only logged.
     */
    private void postReview(WriteReviewRequest request, final BottomSheetDialog writeReviewDialog) {
        try {

            GenericRequest<WriteReviewResponse> genericRequest = new GenericRequest<>
                    (Request.Method.POST,
                            "https://www.shop.example/api/v1/review_update",
                            WriteReviewResponse.class,
                            request,
                            new Response.Listener<WriteReviewResponse>() {
                                @Override
                                public void onResponse(WriteReviewResponse response) {
                                    try {

                                        // A successful response dismisses the sheet, as a
                                        // failure does below.
                                        writeReviewDialog.dismiss();

                                        if (response == null)
                                            return;

                                        Toast.makeText(ProductDetailsActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        error.printStackTrace();
                                        writeReviewDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

            // Uses Volley's default retry policy, unlike the zero-retry policy on the question and
            // FBT posts.
            genericRequest.setTag(activityTag);
            genericRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-only bottom sheet showing one review's stars, title, comment and author name.
     */
    private void showReviewDetails(ProductReviewData productReviewData) {
        try {
            final BottomSheetDialog writeReviewDialog = new BottomSheetDialog(this);
            writeReviewDialog.setContentView(R.layout.dialog_review_details);

            writeReviewDialog.show();

            RatingBar ratingBar = (RatingBar) writeReviewDialog.findViewById(R.id.rb_rating_stars);
            TextView title = (TextView) writeReviewDialog.findViewById(R.id.tv_review_title);
            TextView body = (TextView) writeReviewDialog.findViewById(R.id.tv_review);
            TextView name = (TextView) writeReviewDialog.findViewById(R.id.tv_user_name);

            ratingBar.setRating(productReviewData.getStartRating());
            title.setText(productReviewData.getTitle());
            body.setText(productReviewData.getComment());
            name.setText(productReviewData.getUserName());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the toolbar wishlist item visible, picks the filled or outline icon from
     * WishListHelper's membership check for the id given, then tints it. Does nothing until
     * onCreateOptionsMenu has stored the menu.
     */
    private void updateWishListMenuIcon(long productSkuId) {
        try {

            if (optionsMenu == null) {
                return;
            }

            MenuItem addWishListItem = optionsMenu.findItem(R.id.action_wish_list);
            addWishListItem.setVisible(true);

            if (WishListHelper.isItemAddedInWishList(productSkuId)) {
                addWishListItem.setIcon(R.drawable.ic_wishlist_filled_white);
            } else {
                addWishListItem.setIcon(R.drawable.ic_wish_list_white);
            }

            Utility.changeMenuItemColor(addWishListItem, Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white));
            onPrepareOptionsMenu(optionsMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds both footer copies, which use the same view ids. A product with count on hand 0 gets
     * only the wishlist path: the out-of-stock holders appear, productId is set and the buttons
     * toggle the wishlist, and the method returns before any cart listener is attached. In-stock
     * products get add-to-cart and buy-now on both copies.
     */
    private void bindFooterActions(PdpInitialDataResponse response) {
        try {

            ConstraintLayout footerActionsViewStatic = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_static);
            ConstraintLayout footerActionsViewMovable = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_movable);

            // hide out of stock section
            ConstraintLayout oosViewStatic = (ConstraintLayout) footerActionsViewStatic.findViewById(R.id.csl_oos_holder);
            // Both out-of-stock holders start hidden, so an in-stock product never shows them.
            oosViewStatic.setVisibility(View.GONE);

            ConstraintLayout oosViewMovable = (ConstraintLayout) footerActionsViewMovable.findViewById(R.id.csl_oos_holder);
            oosViewMovable.setVisibility(View.GONE);

            // out of stock
            if (response.getCountOnHand() == 0) {
                oosViewStatic.setVisibility(View.VISIBLE);
                oosViewMovable.setVisibility(View.VISIBLE);

                final Button btnWishlistStatic = (Button) footerActionsViewStatic.findViewById(R.id.btn_add_to_wish_list);
                final Button btnWishlistMovable = (Button) footerActionsViewMovable.findViewById(R.id.btn_add_to_wish_list);

                // productId must be set before updateWishListButtons, which reads it to choose the
                // label; bindInitialData assigns the same value only later.
                productId = response.getMasterVariant();
                updateWishListButtons();

                btnWishlistStatic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleWishList(btnWishlistStatic, btnWishlistMovable, response);
                    }
                });

                btnWishlistMovable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleWishList(btnWishlistStatic, btnWishlistMovable, response);
                    }
                });

                return; // return from here, in case of OOS
            }

            final Button btnCartStatic = (Button) footerActionsViewStatic.findViewById(R.id.btn_add_to_cart);
            final Button btnBuyNowStatic = (Button) footerActionsViewStatic.findViewById(R.id.btn_buy_now);

            final Button btnCartMovable = (Button) footerActionsViewMovable.findViewById(R.id.btn_add_to_cart);
            final Button btnBuyNowMovable = (Button) footerActionsViewMovable.findViewById(R.id.btn_buy_now);

            // listeners

            btnCartStatic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The button's label doubles as state. After addToCart succeeds it reads
                        // the go-to-cart text, and later taps open the cart instead of adding
                        // again.
                        String cartBtnTag = btnCartStatic.getText().toString();
                        if (cartBtnTag.equals(getString(R.string.go_to_cart_text))) {
                            Intent cartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(cartIntent);
                        } else {
                            addToCart(response, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCartMovable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The movable copy checks the static button's label. addToCart relabels
                        // both copies together, so the two agree.
                        String cartBtnTag = btnCartStatic.getText().toString();
                        if (cartBtnTag.equals(getString(R.string.go_to_cart_text))) {
                            Intent cartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(cartIntent);
                        } else {
                            addToCart(response, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Buy-now uses the same label check, so after an add-to-cart success it just opens the
            // cart. Otherwise it adds with isBuyNow true, which opens the cart on success.
            btnBuyNowStatic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String cartBtnTag = btnCartStatic.getText().toString();
                        if (cartBtnTag.equals(getString(R.string.go_to_cart_text))) {
                            Intent cartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(cartIntent);
                        } else {
                            addToCart(response, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnBuyNowMovable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String cartBtnTag = btnCartStatic.getText().toString();
                        if (cartBtnTag.equals(getString(R.string.go_to_cart_text))) {
                            Intent cartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(cartIntent);
                        } else {
                            addToCart(response, true);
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
     * Sets both footer wishlist buttons to the add or the remove text, according to whether
     * productId is in the wishlist. The toolbar toggle calls this so the footer labels follow menu
     * changes.
     */
    private void updateWishListButtons() {
        try {

            // display the correct wishlist button text
            ConstraintLayout footerActionsViewStatic = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_static);
            ConstraintLayout footerActionsViewMovable = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_movable);

            Button btnWishListStatic = (Button) footerActionsViewStatic.findViewById(R.id.btn_add_to_wish_list);
            Button btnWishListMovable = (Button) footerActionsViewMovable.findViewById(R.id.btn_add_to_wish_list);

            if (WishListHelper.isItemAddedInWishList(productId)) {
                btnWishListStatic.setText(R.string.remove_from_wishlist);
                btnWishListMovable.setText(R.string.remove_from_wishlist);

            } else {
                btnWishListStatic.setText(R.string.add_to_wishlist);
                btnWishListMovable.setText(R.string.add_to_wishlist);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Footer wishlist toggle for the master variant; WishListHelper reports through either the add
     * or the remove listener. A success handled in the local cache with no server response only
     * hides the progress. Other successes relabel both buttons, update the stored wished ids, show
     * a toast, refresh the toolbar icon and log analytics.
     */
    private void toggleWishList(final Button btnWishlistStatic, final Button btnWishlistMovable, final PdpInitialDataResponse response) {
        try {

            setProgressVisible(true);

            WishListHelper.handleWishListIconClick(ProductDetailsActivity.class, response.getMasterVariant(),
                    // add to wish list
                    new WishListItemAddListener() {
                        @Override
                        public void onAddSuccess(WishListAddItemResponse wishListAddItemResponse, boolean addedInLocalCache) {
                            try {

                                setProgressVisible(false);

                                if (addedInLocalCache && wishListAddItemResponse == null) {
                                    return;
                                }
                                btnWishlistStatic.setText(getString(R.string.remove_from_wishlist));
                                btnWishlistMovable.setText(getString(R.string.remove_from_wishlist));
                                // productId is the field, which bindFooterActions set to the same
                                // master variant before these buttons got listeners.
                                SharedPreferenceWishListData.setWishedProductId(String.valueOf(productId));
                                displayToastMessage(getString(R.string.added_to_wishlist));
                                updateWishListMenuIcon(response.getMasterVariant());
                                trackAddToWishList(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddError(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    },
                    // remove from wishlist
                    new WishListItemRemoveListener() {
                        @Override
                        public void onRemoveSuccess(SuccessResponse removeWishListResponse, boolean removedInLocalCache) {
                            try {

                                setProgressVisible(false);
                                if (removedInLocalCache && removeWishListResponse == null) {
                                    return;
                                }

                                btnWishlistStatic.setText(getString(R.string.add_to_wishlist));
                                btnWishlistMovable.setText(getString(R.string.add_to_wishlist));
                                SharedPreferenceWishListData.removeWishedProduct(String.valueOf(productId));
                                displayToastMessage(getString(R.string.removed_from_wishlist));
                                updateWishListMenuIcon(response.getMasterVariant());
                                trackRemoveFromWishList(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onRemoveError(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the removal to Mongo and GA, then fires EventsHelper's wishlist-removal events for the
     * initial response.
     */
    private void trackRemoveFromWishList(PdpInitialDataResponse response) {
        try {

            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    "REMOVED TO WISH-LIST", response.getProductName());

            // GA events
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Removed from wishlist", response.getProductName());

            // fire wishlist events
            EventsHelper.fireRemoveFromWishListEvents(this, response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the addition to Mongo and GA, then fires EventsHelper's add-to-wishlist events for the
     * initial response.
     */
    private void trackAddToWishList(PdpInitialDataResponse response) {
        try {
            // track events
            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    "ADDED TO WISH-LIST", response.getProductName());

            // GA events
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Added to wishlist", response.getProductName());

            // fire wishlist events
            EventsHelper.fireAddToWishListEvents(this, response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks before calling CartHelper. Out-of-stock products are refused. Products without sizes
     * fall back to the master variant. A zero selectedVariantId asks for a size, and existing
     * options with getOptionPosition -1 ask for an option. Example: a ring with three sizes and
     * none tapped has selectedVariantId 0, so the size toast appears and nothing is sent.
     */
    private void addToCart(final PdpInitialDataResponse response, boolean isBuyNow) {
        try {

            if (response.getCountOnHand() == 0) {
                Toast.makeText(this, "Product out of stock", Toast.LENGTH_SHORT).show();
                return;
            }

            // Sets the master variant again at click time; bindPriceSection assigns the same value
            // for products without sizes.
            if (response.getStockSizeList() == null || response.getStockSizeList().isEmpty()) {
                selectedVariantId = response.getMasterVariant();
            }

            if (selectedVariantId == 0) {
                Toast.makeText(this, getString(R.string.please_select_size), Toast.LENGTH_SHORT).show();
                return;
            }

            if (response.getOptionPosition() == -1 && response.getVariantData() != null && !response.getVariantData().isEmpty()) {
                Toast.makeText(this, "Select option", Toast.LENGTH_SHORT).show();
                return;
            }

            ConstraintLayout pdpFooterStatic = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_static);
            final Button cartBtnStatic = (Button) pdpFooterStatic.findViewById(R.id.btn_add_to_cart);

            ConstraintLayout pdpFooterMovable = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_movable);
            final Button cartBtnMovable = (Button) pdpFooterMovable.findViewById(R.id.btn_add_to_cart);

            setProgressVisible(true);

            // Copied into a final local so the anonymous listener can read it.
            final boolean finalIsBuyNow = isBuyNow;
            CartHelper.makeAddToCartApiRequest(
                    ProductDetailsActivity.class,
                    selectedVariantId,
                    isBuyNow,
                    new AddToCartListener() {
                        @Override
                        public void onNoSizeSelected() {
                            Toast.makeText(ProductDetailsActivity.this, getString(R.string.please_select_size), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAddToCartSuccess(AddToCartResponse addToCartResponse, boolean addedInLocalCache) {
                            try {

                                setProgressVisible(false);
                                // A null body counts as failure. A non-null body with isSuccess
                                // false shows the server's message, or a generic one when that
                                // message is null.
                                if (addToCartResponse == null) {
                                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // if failed with message
                                if (!addToCartResponse.isSuccess()) {
                                    String message = (addToCartResponse.getMessage() == null) ? getString(R.string.something_went_wrong) : addToCartResponse.getMessage();
                                    Toast.makeText(ProductDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Buy now goes straight to the cart. A plain add relabels both
                                // cart buttons, so the next tap on any footer action opens the
                                // cart.
                                if (finalIsBuyNow) {
                                    Intent cartIntent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                                    startActivity(cartIntent);
                                } else {
                                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.added_to_cart), Toast.LENGTH_SHORT).show();
                                    cartBtnStatic.setText(getString(R.string.go_to_cart_text));
                                    cartBtnMovable.setText(getString(R.string.go_to_cart_text));
                                }

                                // Tracking runs only after a successful add, after the navigation
                                // or relabeling.
                                trackAddToCart(response, finalIsBuyNow);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddToCartFailure(VolleyError error) {
                            setProgressVisible(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires EventsHelper's cart events, then sends one Mongo and one GA event whose action text
     * depends on whether this was buy now.
     */
    private void trackAddToCart(PdpInitialDataResponse response, boolean isBuyNow) {
        try {

            EventsHelper.fireAddToCartEvents(this, response);

            String action = "Add to cart clicked";
            String mongoEvent = "ADD TO CART CLICKED";
            if (isBuyNow) {
                action = "Buy now clicked";
                mongoEvent = "BUY NOW CLICKED";
            }

            // events
            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    mongoEvent, response.getProductName());

            // GA events
            GATrackingActivity.sendEventOnGA("ProductPage",
                    action, response.getProductName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the current product to the recently-viewed table through the content provider. When the
     * list already holds 10 or more entries, it first deletes the rows for one product id.
     */
    private void saveRecentlyViewed(PdpInitialDataResponse response, List<ProductDetails> currentRecentlyViewedProducts) {
        // save viewed product in db
        try {
            ContentValues cv = new ContentValues();
            cv.put("product_id", response.getProductId());
            cv.put("product_name", response.getProductName());
            cv.put("product_image_url", response.getProductImage());
            cv.put("product_selling_price", response.getSellingPrice());

            // delete the last listed product from db if count reaches 10
            if (currentRecentlyViewedProducts.size() >= 10) {
                // bindRecentlyViewed reverses the loaded order before calling this, so the last
                // element is the first product the loader returned.
                long idToBeDeleted = currentRecentlyViewedProducts.get(currentRecentlyViewedProducts.size() - 1).getProductId();
                getContentResolver().delete(LocalDbContract.RecentProductsEntry.CONTENT_URI,
                        "product_id=?",
                        new String[]{String.valueOf(idToBeDeleted)});

            }

            // insert
            getContentResolver().insert(LocalDbContract.RecentProductsEntry.CONTENT_URI, cv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the recently-viewed carousel over an empty list, then loads stored items
     * asynchronously. Each callback replaces the list, reverses it and refreshes the adapter. The
     * current product is saved on the first non-empty callback and on any empty one. The current
     * product's id and marked price are also stored as the last seen product.
     */
    private void bindRecentlyViewed(PdpInitialDataResponse response) {
        try {

            final List<ProductDetails> recentlyViewedProducts = new ArrayList<>();

            CardView recentlyViewedCardView = (CardView) findViewById(R.id.cv_recently_viewed);
            ((TextView) recentlyViewedCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.recently_viewed));

            RecyclerView recyclerView = (RecyclerView) recentlyViewedCardView.findViewById(R.id.rv_recently_viewed_products);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));

            final PdpRecentlyViewedAdapter adapter = new PdpRecentlyViewedAdapter(this, recentlyViewedProducts);
            recyclerView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        ProductDetails clickedProduct = recentlyViewedProducts.get(position);
                        ProductDetailsActivity.
                                launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));

                        // events
                        MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                                "RECENTLY VIEWED PRODUCT CLICKED", clickedProduct.getProductName());

                        GATrackingActivity.sendEventOnGA("ProductPage",
                                "Recently viewed product clicked", clickedProduct.getProductName());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // section visibility
            GlobalFunctions.loadRecentlyViewedProductsAsync(this, getSupportLoaderManager(), new RecentlyViewedProductLoadingListener() {

                // isFirstLoad limits the save after a non-empty result to the first such callback;
                // later callbacks only refresh the list.
                boolean isFirstLoad = true;
                int loadCount = 0;

                @Override
                public void onProductsLoaded(List<ProductDetails> products) {

                    try {

                        if (products == null || products.isEmpty()) {
                            recentlyViewedCardView.setVisibility(View.GONE);
                            isFirstLoad = false;
                            // With nothing stored yet, the list passed is still empty, so
                            // saveRecentlyViewed inserts without deleting.
                            saveRecentlyViewed(response, recentlyViewedProducts);
                            return;
                        }
                        recentlyViewedCardView.setVisibility(View.VISIBLE);
                        // Clearing and refilling keeps the same list instance that the adapter and
                        // the click listener were built on, so notifyDataSetChanged sees the new
                        // items.
                        recentlyViewedProducts.clear();
                        recentlyViewedProducts.addAll(products);

                        // reverse the loaded order
                        Collections.reverse(recentlyViewedProducts);
                        adapter.notifyDataSetChanged();

                        if (!isFirstLoad) {
                            return;
                        }

                        isFirstLoad = false;
                        saveRecentlyViewed(response, recentlyViewedProducts);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // mark product as last seen
            SharedPreferenceData.setLastSeenProductIdPrice(String.valueOf(response.getProductId()), response.getMarkedPrice());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the frequently-bought-together request unless buildFbtUrl returned an empty string.
     * Errors are only logged, so the FBT card stays hidden as hideSectionsInitially left it.
     */
    private void loadFbtProducts(PdpInitialDataResponse response) {
        try {

            String url = buildFbtUrl(response);

            if (url.isEmpty()) {
                return;
            }

            GenericRequest<FbtResponse> request = new GenericRequest<>
                    (
                            url,
                            FbtResponse.class,
                            new Response.Listener<FbtResponse>() {
                                @Override
                                public void onResponse(FbtResponse response) {
                                    showFbtSection(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                }
                            }
                    );

            request.setTag(activityTag);
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the FBT card only for a non-null response with at least two products, all in stock;
     * three products where one has count on hand 0 hide the whole card. Combo price, saving and
     * discount message come from the response. Add-all opens the size dialog when any product has
     * sizes; otherwise it posts all master variants directly.
     */
    private void showFbtSection(FbtResponse fbtResponse) {

        try {

            CardView fbtCardView = (CardView) findViewById(R.id.cv_fbt);

            if (fbtResponse == null) {
                fbtCardView.setVisibility(View.GONE);
                return;
            }

            final List<ProductDetails> fbtProducts = fbtResponse.getFbtProductsList();

            if (fbtProducts == null || fbtProducts.isEmpty() || fbtProducts.size() == 1) {
                fbtCardView.setVisibility(View.GONE);
                return;
            }

            // hide section if any product is out of stock
            for (ProductDetails details : fbtProducts) {
                if (details.getCountOnHand() == 0) {
                    fbtCardView.setVisibility(View.GONE);
                    return;
                }
            }

            fbtCardView.setVisibility(View.VISIBLE);

            ((TextView) fbtCardView.findViewById(R.id.tv_section_title)).setText(getString(R.string.frequently_bought_together));
            ((TextView) fbtCardView.findViewById(R.id.tv_combo_price)).setText(fbtResponse.getComboSellingPrice());

            TextView savedAmount = (TextView) fbtCardView.findViewById(R.id.tv_fbt_save_amount);

            if (fbtResponse.getComboDiscountWithoutCurrency() == 0) {
                savedAmount.setVisibility(View.GONE);
            } else {
                savedAmount.setText("(" + getString(R.string.save) + " " + fbtResponse.getComboDiscount() + ")");
            }

            // discount message
            ((TextView) fbtCardView.findViewById(R.id.tv_fbt_discount_message)).setText(fbtResponse.getDiscount_message());

            RecyclerView fbtListView = (RecyclerView) fbtCardView.findViewById(R.id.rv_fbt);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            fbtListView.setLayoutManager(layoutManager);
            fbtListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 40)));

            final PdpFbtAdapter adapter = new PdpFbtAdapter(this, fbtProducts);
            fbtListView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        ProductDetails clickedProduct = fbtProducts.get(position);
                        ProductDetailsActivity.launch(ProductDetailsActivity.this, view, new PdpParcelableData(clickedProduct));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // add all to cart
            Button btnAddAllToCart = (Button) fbtCardView.findViewById(R.id.btn_add_all_to_cart);
            btnAddAllToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // if any stock sizes present
                    if (hasStockSizes(fbtProducts)) {
                        showFbtSizeDialog(fbtProducts);
                    } else {
                        addFbtToCart(collectMasterVariantIds(fbtProducts));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one master-variant id per product in list order; products 101 and 202 give {101,
     * 202}. If an exception interrupts the loop, the remaining slots stay 0.
     */
    private long[] collectMasterVariantIds(List<ProductDetails> fbtProducts) {

        long[] variantIds = new long[fbtProducts.size()];

        try {
            int counter = 0;
            for (ProductDetails details : fbtProducts) {
                variantIds[counter] = details.getMasterVariant();
                counter++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return variantIds;
    }

    /**
     * Collects one variant per FBT product. Products without sizes start at their master variant
     * and sized products start at 0, and the adapter callback fills the slot for its product
     * position. Done proceeds only when no slot is 0. Example: A without sizes (master 501) and B
     * with sizes start as {501, 0}; choosing 702 for B gives {501, 702}, which passes.
     */
    private void showFbtSizeDialog(final List<ProductDetails> fbtProducts) {
        try {

            final long[] selectedVariantIds = new long[fbtProducts.size()];

            for (int i = 0; i < selectedVariantIds.length; i++) {
                if (fbtProducts.get(i).getStockSizeList() == null || fbtProducts.get(i).getStockSizeList().isEmpty()) {
                    selectedVariantIds[i] = fbtProducts.get(i).getMasterVariant();
                } else {
                    selectedVariantIds[i] = 0;
                }
            }

            final BottomSheetDialog fbtSizeDialog = new BottomSheetDialog(this);
            fbtSizeDialog.setContentView(R.layout.dialog_fbt_products_size);

            fbtSizeDialog.show();

            RecyclerView fbtProductsRecycler = (RecyclerView) fbtSizeDialog.findViewById(R.id.rv_fbt_products);
            fbtProductsRecycler.setLayoutManager(new LinearLayoutManager(this));
            final PdpFbtSizeSelectionAdapter fdtAdapter = new PdpFbtSizeSelectionAdapter(this, fbtProducts);
            fbtProductsRecycler.setAdapter(fdtAdapter);

            fdtAdapter.setFbtProductSizeSelectionListener(new FbtProductSizeSelectionListener() {
                @Override
                public void onSizeSelected(int prodPosition, int sizePosition, long variantId) {
                    try {
                        // prodPosition follows the same list order the array was built from, so
                        // each product's choice lands in its own slot.
                        selectedVariantIds[prodPosition] = variantId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // add to cart
            Button addToCartAllFbt = (Button) fbtSizeDialog.findViewById(R.id.btn_done);
            addToCartAllFbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        boolean valid = allVariantsSelected(selectedVariantIds);

                        if (valid) {
                            addFbtToCart(selectedVariantIds);
                            fbtSizeDialog.dismiss();
                        } else {
                            Toast.makeText(ProductDetailsActivity.this, "Please select size!", Toast.LENGTH_SHORT).show();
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
     * Returns true only when every slot is non-zero, so an empty array also returns true. An
     * exception returns false.
     */
    private boolean allVariantsSelected(long[] selectedVariantIds) {
        try {

            for (long item : selectedVariantIds) {
                if (item == 0) {
                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Posts all chosen variants at once. Each id is followed by a comma, so {501, 702} becomes
     * "501,702,". The guest token, spree token, referral flag and UTM source come from stored
     * preferences. On success a returned non-empty guest token replaces the stored one before the
     * cart opens.
     */
    private void addFbtToCart(long[] selectedVariantIds) {
        try {

            setProgressVisible(true);
            String variantIds = "";
            for (long id : selectedVariantIds) {
                variantIds += id + ",";
            }

            FbtAddToCartRequest request = new FbtAddToCartRequest();
            request.setGuestToken(SharedPreferenceData.getGuestToken());
            request.setSpreeToken(SharedPreferenceData.getSpreeToken());
            request.setInviteReferralUnique(SharedPreferenceData.isInviteReferralUniqueUser());
            request.setUtmSource(SharedPreferenceData.getUtmSource());

            FbtVariantIds variants = new FbtVariantIds();
            variants.setFbtSelectedVariantId(variantIds);

            request.setFbtVariantIds(variants);

            GenericRequest<FbtAddToCartResponse> genericRequest = new GenericRequest<>
                    (Request.Method.POST,
                            "https://www.shop.example/api/orders/multiple_populate?",
                            FbtAddToCartResponse.class,
                            request,
                            new Response.Listener<FbtAddToCartResponse>() {
                                @Override
                                public void onResponse(FbtAddToCartResponse response) {
                                    try {

                                        setProgressVisible(false);
                                        if (response == null || !response.isSuccess()) {
                                            Toast.makeText(ProductDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        if (response.getGuestToken() != null && !response.getGuestToken().isEmpty()) {
                                            SharedPreferenceData.setGuestToken(response.getGuestToken());
                                        }

                                        Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    setProgressVisible(false);
                                }
                            });

            genericRequest.setTag(activityTag);
            genericRequest.setShouldCache(false);
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as one product has a non-empty stock size list; null and empty lists are
     * skipped, and an exception gives false.
     */
    private boolean hasStockSizes(List<ProductDetails> fbtProducts) {
        try {

            for (ProductDetails details : fbtProducts) {
                if (details.getStockSizeList() == null || details.getStockSizeList().isEmpty()) {
                    continue;
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the FBT URL from product id, integer selling price, taxon, gender, stored currency
     * and version code. Any exception gives the empty string that loadFbtProducts checks for.
     */
    private String buildFbtUrl(PdpInitialDataResponse response) {
        try {
            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v2").buildUpon();
            builder.appendPath("get_fbt_products")
                    .appendQueryParameter("product_id", String.valueOf(response.getProductId()))
                    .appendQueryParameter("price", String.valueOf(response.getSellingPriceWithoutCurrency()))
                    .appendQueryParameter("taxon", response.getTaxon())
                    .appendQueryParameter("gender", response.getGender())
                    .appendQueryParameter("currency", SharedPreferenceData.getCurrency())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));
            Uri uri = builder.build();
            return uri.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Binds the about card and the rating line in the price card. The description is set in full
     * first, then shortened in a posted runnable, because a TextView's Layout, needed to count
     * lines, is null until a layout pass. With more than three jewelry properties, a view-more
     * toggle appears; tapping it makes the adapter show all and hides the toggle.
     */
    private void bindAboutSection(final ProductDetails productDetails) {
        try {

            CardView productDetailsCard = (CardView) findViewById(R.id.cv_about_product_section);
            productDetailsCard.setVisibility(View.VISIBLE);

            final TextView productDescription = (TextView) productDetailsCard.findViewById(R.id.tv_product_description);
            productDescription.setText(productDetails.getStylistNotes());

            productDescription.post(new Runnable() {
                @Override
                public void run() {
                    String partialDescription = getTruncatedDescription(productDescription);

                    // An empty result, from fewer than three lines or a failure, leaves the full
                    // text with no read-more toggle.
                    if (partialDescription.isEmpty()) {
                        return;
                    }
                    setExpandableDescription(productDescription, partialDescription);
                }
            });

            RecyclerView propertiesListView = (RecyclerView) productDetailsCard.findViewById(R.id.rv_product_properties);
            final TextView viewMore = (TextView) productDetailsCard.findViewById(R.id.tv_view_more_properties);
            viewMore.setVisibility(View.GONE);

            if (productDetails.getJewelryPropertiesMap() == null || productDetails.getJewelryPropertiesMap().isEmpty()) {
                propertiesListView.setVisibility(View.GONE);
                viewMore.setVisibility(View.GONE);
            } else {
                propertiesListView.setLayoutManager(new LinearLayoutManager(this));

                final PdpJewelryPropertiesAdapter adapter = new PdpJewelryPropertiesAdapter(productDetails.getJewelryPropertiesMap());
                propertiesListView.setAdapter(adapter);

                if (productDetails.getJewelryPropertiesMap().size() <= 3) {
                    viewMore.setVisibility(View.GONE);
                } else {
                    viewMore.setVisibility(View.VISIBLE);
                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding passes the full map size to the adapter. The toggle is
                            // then hidden, so the list stays expanded.
                            adapter.setItemsToShow(productDetails.getJewelryPropertiesMap().size());
                            viewMore.setVisibility(View.GONE);
                        }
                    });
                }
            }

            CardView priceSectionView = (CardView) findViewById(R.id.cv_price_section);

            TextView ratingView = (TextView) priceSectionView.findViewById(R.id.tv_rating_value);
            TextView ratingViewLabel = (TextView) priceSectionView.findViewById(R.id.tv_based_on_reviews);

            // An average of 0 hides both the rating value and its label in the price card.
            if (productDetails.getAvgRating() == 0) {
                ratingView.setVisibility(View.GONE);
                ratingViewLabel.setVisibility(View.GONE);
            } else {
                ratingView.setVisibility(View.VISIBLE);
                ratingViewLabel.setVisibility(View.VISIBLE);

                ratingView.setText(String.format(Locale.ENGLISH, "%.1f", productDetails.getAvgRating()));
                ratingViewLabel.setText("Based on " + productDetails.getRating() + " Reviews");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text to the truncated part plus the read-more label, coloured orange. Tapping the
     * view flips between that and the full text plus a grey read-less label. Both strings are
     * built once from the text present at call time. isExpanded lives in the listener, so each
     * bind starts collapsed.
     */
    private void setExpandableDescription(TextView productDescription, String partialDescription) {
        try {

            final String fullText = productDescription.getText().toString();
            final String readMoreTextWithLabel = partialDescription + getString(R.string.pdp_read_more);
            final String readLessTextWithLabel = fullText + getString(R.string.pdp_read_less);

            productDescription.setText(readMoreTextWithLabel);

            final int orange = Utility.getAttrBasedColor(ProductDetailsActivity.this, R.attr.domain_orange_gold_orange);
            final int grey = Utility.getAttrBasedColor(ProductDetailsActivity.this, R.attr.domain_grey_gold_grey);
            final boolean bold = false;

            Utility.setSpannableColor(productDescription,
                    readMoreTextWithLabel,
                    getString(R.string.pdp_read_more),
                    orange,
                    bold);

            productDescription.setOnClickListener(new View.OnClickListener() {

                boolean isExpanded;

                @Override
                public void onClick(View v) {
                    try {

                        if (isExpanded) {
                            isExpanded = false;
                            productDescription.setText(readMoreTextWithLabel);
                            Utility.setSpannableColor(productDescription,
                                    readMoreTextWithLabel,
                                    getString(R.string.pdp_read_more),
                                    orange,
                                    bold);
                        } else {
                            isExpanded = true;
                            productDescription.setText(readLessTextWithLabel);
                            Utility.setSpannableColor(productDescription,
                                    readLessTextWithLabel,
                                    getString(R.string.pdp_read_less),
                                    grey,
                                    bold);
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
     * Finds a cut point in the third line. With three or more lines, it takes the midpoint between
     * the start and end offsets of line index 2. A third line spanning characters 120 to 160 gives
     * a cut at 140, leaving two full lines and half of the third. Fewer lines, a null layout or
     * any exception give an empty string.
     */
    private String getTruncatedDescription(TextView productDescription) {
        try {

            if (productDescription.getLayout().getLineCount() < 3) {
                return "";
            }

            int lastCharShown = productDescription.getLayout().getLineEnd(2);
            int start = productDescription.getLayout().getLineStart(2);
            // (160 + 120) / 2f is 140.0, and the int cast gives 140. Odd sums round down: 121 +
            // 160 gives 140.
            int nextLineEndIndex = (int) ((lastCharShown + start) / 2f);
            return productDescription.getText().toString().substring(0, nextLineEndIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Fills the swipeable image carousel. The recycler stays INVISIBLE, keeping its size, until
     * the adapter reports that the first image has loaded. PagerSnapHelper makes each swipe stop
     * on one image, and the decoration draws the position dots. A null image list returns without
     * touching the carousel.
     */
    private void bindHeaderImages(PdpInitialDataResponse response) {

        try {

            if (response.getProductImages() == null) {
                return;
            }

            FrameLayout headerSection = (FrameLayout) findViewById(R.id.fl_header_section);
            RecyclerView headerImagesListView = (RecyclerView) headerSection.findViewById(R.id.rv_header_images);

            headerImagesListView.setVisibility(View.INVISIBLE);

            headerImagesListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            CircleIndicatorDecoration decoration = new CircleIndicatorDecoration.Builder()
                    .setActiveDotColor(getResources().getColor(R.color.solrizo_medium))
                    .build();
            headerImagesListView.addItemDecoration(decoration);

            final PdpHeaderImagesAdapter adapter = new PdpHeaderImagesAdapter(this, response.getProductImages());
            headerImagesListView.setAdapter(adapter);

            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(headerImagesListView);

            adapter.setImageLoadingListener(new PdpFirstImageLoadingListener() {
                @Override
                public void onImageLoaded() {
                    try {
                        // Runs when the adapter reports the first image loaded; until then the
                        // carousel stays invisible.
                        headerImagesListView.setVisibility(View.VISIBLE);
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
     * Binds the real price card. It sets the title and price, shows the brand logo when one
     * exists, shows the strike-through M.R.P. and saving when discounted, wires the variant option
     * picker and the size selector that sets selectedVariantId, and adds the expandable pincode
     * delivery check.
     */
    private void bindPriceSection(final PdpInitialDataResponse response) {

        try {

            CardView priceSectionView = (CardView) findViewById(R.id.cv_price_section);
            priceSectionView.setVisibility(View.VISIBLE);

            TextView productTitleView = (TextView) priceSectionView.findViewById(R.id.tv_product_title);
            productTitleView.setText(response.getProductName());

            TextView sellingPriceView = (TextView) priceSectionView.findViewById(R.id.tv_selling_price);
            sellingPriceView.setText(response.getSellingPrice());

            TextView markedPriceView = (TextView) priceSectionView.findViewById(R.id.tv_marked_price);
            TextView priceLabelView = (TextView) priceSectionView.findViewById(R.id.tv_inclusive_taxes_label);

            ImageView brandImage = (ImageView) priceSectionView.findViewById(R.id.iv_brand_image);

            // The brand logo is loaded only when the seller has an image URL; otherwise the view
            // keeps the visibility the layout gives it.
            if (response.getSellerInfo() != null && response.getSellerInfo().getImage_url() != null){
                brandImage.setVisibility(View.VISIBLE);
                Picasso.with(this).load(response.getSellerInfo().getImage_url())
                        .placeholder(R.drawable.image_placeholder_solrizo)
                        .into(brandImage);
            }

            if (response.getDiscountWithoutCurrency() == 0) {
                markedPriceView.setVisibility(View.GONE);
                priceLabelView.setVisibility(View.GONE);
            } else {
                setStrikeThroughPrice(markedPriceView, response.getMarkedPrice());
            }

            TextView savedAmountView = (TextView) priceSectionView.findViewById(R.id.tv_saved_amount);

            if (response.getDiscountWithoutCurrency() == 0) {
                savedAmountView.setVisibility(View.GONE);
            } else {
                String discount = "(" + getString(R.string.save) + " " + response.getDiscount() + ")";
                savedAmountView.setText(discount);
            }

            // select size section
            TextView selectSizeLabel = (TextView) priceSectionView.findViewById(R.id.tv_select_size_label);
            TextView sizeChartAction = (TextView) priceSectionView.findViewById(R.id.tv_size_chart_action);
            RecyclerView sizesListView = (RecyclerView) priceSectionView.findViewById(R.id.rv_product_sizes);
            View couponsBorder = priceSectionView.findViewById(R.id.view_border_coupon);

            // multiple options section
            TextView selectOptionLabel = (TextView) priceSectionView.findViewById(R.id.tv_select_option_label);
            TextView variantDataView = (TextView) priceSectionView.findViewById(R.id.tv_variant_data);
            View optionsBorder = priceSectionView.findViewById(R.id.view_border_variant_list);

            // size border
            View sizesBorder = priceSectionView.findViewById(R.id.view_border_size_list);

            // show options
            List<VariantData> variantDataList = response.getVariantData();
            // Options show only when the multivariant flag is set and the list is non-empty.
            boolean hasVariants = response.getMultivariant() && variantDataList != null && variantDataList.size() > 0;

            if (hasVariants) {
                selectOptionLabel.setVisibility(View.VISIBLE);
                variantDataView.setVisibility(View.VISIBLE);
                optionsBorder.setVisibility(View.VISIBLE);

                if (response.getOptionPosition() != -1) {
                    // getOptionPosition indexes getVariantData. A value of -1 leaves the text as
                    // the layout sets it, and addToCart then asks for an option.
                    variantDataView.setText(response.getVariantData().get(response.getOptionPosition()).getModel());
                }
            }

            // Opens the option dialog with the current position, so choosing that option again
            // only closes the dialog.
            variantDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionDialog(response.getVariantData(), response.getOptionPosition());
                }
            });

            // show sizes
            final List<StockSizeData> stockSizeList = response.getStockSizeList();
            // Three size cases. With no sizes, the master variant is selected and the size UI
            // hidden. With exactly one, that size's variant is chosen automatically and the UI
            // hidden. With more, a tappable list appears and selectedVariantId stays 0 on a first
            // bind until a tap. The coupon border hidden here is shown again by bindCoupons when
            // coupons arrive.
            if (stockSizeList == null || stockSizeList.isEmpty()) {
                selectedVariantId = response.getMasterVariant();

                selectSizeLabel.setVisibility(View.GONE);
                sizeChartAction.setVisibility(View.GONE);
                sizesListView.setVisibility(View.GONE);
                couponsBorder.setVisibility(View.GONE);
                sizesBorder.setVisibility(View.GONE);
            } else if (stockSizeList.size() == 1) {
                // With a single size there is nothing to choose, so it is preselected and the UI
                // is hidden as in the no-size case.
                selectedVariantId = stockSizeList.get(0).getVariantId();

                selectSizeLabel.setVisibility(View.GONE);
                sizeChartAction.setVisibility(View.GONE);
                sizesListView.setVisibility(View.GONE);
                couponsBorder.setVisibility(View.GONE);
                sizesBorder.setVisibility(View.GONE);
            } else {
                sizesListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                sizesListView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));

                final PdpSizeSelectionAdapter sizeAdapter = new PdpSizeSelectionAdapter(this, stockSizeList);
                sizesListView.setAdapter(sizeAdapter);

                // size selection listener
                sizeAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View view, int position) {
                        try {
                            StockSizeData selectedSize = stockSizeList.get(position);
                            // A tap records the variant for addToCart and moves the adapter's
                            // highlight.
                            selectedVariantId = selectedSize.getVariantId();
                            sizeAdapter.setSelectedPosition(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Size chart
                bindSizeChart(response);
            }

            TextView checkDeliveryLabel = (TextView) priceSectionView.findViewById(R.id.tv_check_delivery_label);

            int tintColor = Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang);
            // Index 2 of getCompoundDrawables is the right-hand drawable. The pincode and
            // return-policy texts below tint index 0, their left-hand drawable.
            Utility.setDrawableColor(checkDeliveryLabel.getCompoundDrawables()[2], tintColor);

            final EditText pinCodeView = (EditText) priceSectionView.findViewById(R.id.et_pin_code);
            pinCodeView.setVisibility(View.GONE);

            final ProgressBar pincodeProgress = (ProgressBar) priceSectionView.findViewById(R.id.progress_bar_pincode);
            pincodeProgress.setVisibility(View.GONE);

            final TextView pincodeMessage = (TextView) priceSectionView.findViewById(R.id.tv_pincode_delivery_message);
            pincodeMessage.setVisibility(View.GONE);
            Utility.setDrawableColor(pincodeMessage.getCompoundDrawables()[0], tintColor);

            final TextView returnPolicyView = (TextView) priceSectionView.findViewById(R.id.tv_return_policy_message);
            returnPolicyView.setVisibility(View.GONE);
            Utility.setDrawableColor(returnPolicyView.getCompoundDrawables()[0], tintColor);

            // Toggles the pincode field and the return-policy line together, and swaps the
            // trailing icon between add and remove. The tint is applied again because each toggle
            // sets a new drawable. The delivery message is not changed here.
            checkDeliveryLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if (pinCodeView.getVisibility() == View.VISIBLE) {
                            pinCodeView.setVisibility(View.GONE);
                            returnPolicyView.setVisibility(View.GONE);
                            checkDeliveryLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add, 0);
                        } else {
                            pinCodeView.setVisibility(View.VISIBLE);
                            returnPolicyView.setVisibility(View.VISIBLE);

                            checkDeliveryLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove, 0);
                        }

                        Utility.setDrawableColor(checkDeliveryLabel.getCompoundDrawables()[2], tintColor);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            pinCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        // A request fires each time the text becomes exactly six characters.
                        // Typing five digits does nothing and the sixth sends one request.
                        // Deleting back to five hides the spinner and the message, and retyping
                        // the sixth sends another request.
                        if (s.length() == 6) {
                            checkPincodeDelivery(response.getProductId(), s.toString(), pincodeProgress, pincodeMessage);
                        } else {
                            if (pincodeProgress.getVisibility() == View.VISIBLE) {
                                pincodeProgress.setVisibility(View.GONE);
                            }

                            if (pincodeMessage.getVisibility() == View.VISIBLE) {
                                pincodeMessage.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each raw size-chart row into a SizeChartData holder; a header plus four size rows
     * gives five holders. The size-chart link then opens KnowYourSizeActivity with the chart URL
     * and these rows. It is only called for products with two or more sizes.
     */
    private void bindSizeChart(PdpInitialDataResponse response) {

        TextView sizeChartAction = (TextView) findViewById(R.id.cv_price_section).findViewById(R.id.tv_size_chart_action);

        int size = response.getSizeChartData().size();
        final ArrayList<SizeChartData> sizeChartArrayList = new ArrayList<SizeChartData>();

        for (int i = 0; i < size; i++) {
            // Each raw element is treated as one table row of strings.
            List<String> sizeChartRows = (List<String>) response.getSizeChartData().get(i);

            SizeChartData sizeChartDataList = new SizeChartData();
            sizeChartDataList.setSizeData(sizeChartRows);
            sizeChartArrayList.add(sizeChartDataList);
        }

        sizeChartAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnowYourSizeActivity.launchWithArrayListData(ProductDetailsActivity.this,
                        response.getSizeChartUrl(),
                        sizeChartArrayList);
            }
        });
    }

    /**
     * Sets the dialog window to 60% of the display width with wrap-content height; a
     * 1080-pixel-wide screen gives 648 pixels. Does nothing when the dialog has no window.
     */
    private void setDialogWidth(Dialog dialog) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int deviceWidth = displayMetrics.widthPixels;

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }

            // it represents 60% of the screen width
            dialogWindow.setLayout((int) (deviceWidth * 0.60), ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the variant options in a narrowed dialog, with the current one preselected. Picking
     * another option dismisses the dialog and opens that option's product by slug as a new page.
     * Picking the current one only dismisses.
     */
    private void showOptionDialog(final List<VariantData> variantData, final int selectedIndex) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_select_size);
            builder.setCancelable(true);

            final Dialog optionsDialog = builder.create();
            optionsDialog.show();
            // Width is applied after show(); setDialogWidth uses 60% of the screen width.
            setDialogWidth(optionsDialog);

            ((TextView) optionsDialog.findViewById(R.id.tv_title)).setText("Select option");

            RecyclerView optionsListView = (RecyclerView) optionsDialog.findViewById(R.id.rv_sizes);
            optionsListView.setLayoutManager(new LinearLayoutManager(this));

            OptionSelectionAdapter adapter = new OptionSelectionAdapter(variantData, selectedIndex);
            optionsListView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        optionsDialog.dismiss();

                        if (position == selectedIndex) {
                            return; // Don't launch unnecessary activity
                        }

                        ProductDetailsActivity.launch(ProductDetailsActivity.this, variantData.get(position).getSlug());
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
     * Shows the coupon list and its border only when the response has coupons. Otherwise both keep
     * their prior visibility; bindPriceSection hides the border when the product has fewer than
     * two sizes.
     */
    private void bindCoupons(CouponsResponseNew cpList) {
        try {

            View couponsBorder = findViewById(R.id.view_border_coupon);
            if (cpList.getCouponsDataList().size() != 0) {
                RecyclerView couponsListView = (RecyclerView) findViewById(R.id.rv_coupon_section);
                couponsListView.setVisibility(View.VISIBLE);
                couponsBorder.setVisibility(View.VISIBLE);

                couponsListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                couponsListView.setAdapter(new PdpCouponAdapter(this, cpList));
                couponsListView.setHasFixedSize(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests coupons for the product's slug. This is the only request here that explicitly turns
     * Volley caching on, so a stored response may be served.
     */
    private void loadCoupons(PdpInitialDataResponse response) {

        String couponsUrl = buildCouponUrl(response);

        try {


            if (couponsUrl.isEmpty()) {
                return;
            }

            GenericRequest<CouponsResponseNew> couponRequest = new GenericRequest<>
                    (
                            couponsUrl,
                            CouponsResponseNew.class,
                            new Response.Listener<CouponsResponseNew>() {
                                @Override
                                public void onResponse(CouponsResponseNew response) {
                                    bindCoupons(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                }
                            }
                    );

            couponRequest.setTag(activityTag);
            couponRequest.setShouldCache(true);
            couponRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance().addToRequestQueue(couponRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the coupon URL from the slug, a fixed INR currency, the app name from getAppName and
     * the version code. The result is checked through java.net.URL, and any failure gives an empty
     * string, which loadCoupons skips.
     */
    private String buildCouponUrl(PdpInitialDataResponse response) {
        try {

            Uri.Builder builder = Uri.parse("https://www.shop.example/api/").buildUpon();
            builder.appendPath("api_order").appendPath("cachethis")
                    .appendPath("coupon_for_product_page")
                    .appendQueryParameter("slug", response.getSlug())
                    .appendQueryParameter("currency", "INR")
                    .appendQueryParameter("app", getAppName())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));

            Uri uri = builder.build();
            URL url = new URL(uri.toString());

            return url.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Gets domain by the intent data passed from previous activity
     */
    private String getAppName() {

        // Derives the app name from the toolbar-title extra: it strips the domain suffix and keeps
        // the part before the first dash, so "alpha-beta" followed by the stripped suffix becomes
        // "alpha". A missing extra gives "shop".
        String appName = "www"; // default subdomain
        try {
            appName = getIntent().getStringExtra("extra_toolbar_title");
            if (appName == null) {
                appName = "shop";
            } else {
                appName = appName.replace(".shop.example", "");
                String[] name = appName.split("-");
                appName = name[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Shows the pincode spinner, then asks for delivery information for the product and pincode. A
     * response with a message shows it and hides the keyboard. A null response or message, or an
     * error, only hides the spinner.
     */
    private void checkPincodeDelivery(long productId, String pinCode, final ProgressBar pincodeProgress, final TextView pincodeMessage) {

        try {

            pincodeProgress.setVisibility(View.VISIBLE);

            String url = buildPincodeUrl(productId, pinCode);
            GenericRequest<PinCodeDeliveryResponse> request = new GenericRequest<>
                    (
                            url,
                            PinCodeDeliveryResponse.class,
                            new Response.Listener<PinCodeDeliveryResponse>() {
                                @Override
                                public void onResponse(PinCodeDeliveryResponse response) {
                                    try {
                                        pincodeProgress.setVisibility(View.GONE);
                                        if (response == null || response.getMessage() == null) {
                                            return;

                                        }
                                        pincodeMessage.setVisibility(View.VISIBLE);
                                        pincodeMessage.setText(response.getMessage());
                                        Utility.hideKeyboard(ProductDetailsActivity.this);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        error.printStackTrace();
                                        pincodeProgress.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );

            request.setTag(activityTag);
            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the pincode lookup URL; Uri.Builder encodes the query values, and a failure from
     * java.net.URL gives an empty string.
     */
    private String buildPincodeUrl(long productId, String pinCode) {

        try {

            Uri uri = Uri.parse("https://www.shop.example/api/v1").buildUpon()
                    .appendPath("get_pincode")
                    .appendQueryParameter("productid", String.valueOf(productId))
                    .appendQueryParameter("pincode", pinCode)
                    .build();

            URL url = new URL(uri.toString());
            return url.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the product-detail URL from the product id, stored currency and version code; returns
     * an empty string on failure.
     */
    private String buildProductDetailUrlById(long productId) {
        try {

            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v1").buildUpon();
            builder.appendPath("productdetail")
                    .appendQueryParameter("product_id", String.valueOf(productId))
                    .appendQueryParameter("currency", SharedPreferenceData.getCurrency())
                    .appendQueryParameter("version_code", String.valueOf(BuildConfig.VERSION_CODE));
            Uri uri = builder.build();
            return uri.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";

    }

    /**
     * Shows call me fab button and bind click actions
     */
    @SuppressLint("RestrictedApi")
    private void bindCallMeFab(final PdpInitialDataResponse response) {
        // Shows the call FAB unless the response asks to hide it. When hidden, the FAB keeps the
        // visibility the layout gives it.
        try {

            if (response.isHideCallMe()) {
                return;
            }

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_call);
            fab.setVisibility(View.VISIBLE);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallMeDialog(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows call me bottom sheet dialog and bind all click actions
     */
    private void showCallMeDialog(final PdpInitialDataResponse response) {
        // Builds the call-me sheet: an optional WhatsApp chat action, the contact number that
        // opens the dialer, a ten-digit call-back form, the product's jewel code and a close icon.
        // The expand listener is set before show() so it fires when the sheet appears. Opening the
        // sheet logs an event to both analytics helpers.
        try {
            final BottomSheetDialog callMeDialog = new BottomSheetDialog(this);
            callMeDialog.setContentView(R.layout.dialog_pdp_call_me);

            expandBottomSheet(callMeDialog);
            callMeDialog.show();

            // WhatsApp action section
            TextView whatsAppAction = (TextView) callMeDialog.findViewById(R.id.tv_whats_app_action);
            TextView orLabelView1 = (TextView) callMeDialog.findViewById(R.id.tv_or_label_1);

            // When the stored flag disables WhatsApp, both the action and its separator label are
            // hidden.
            if (!SharedPreferenceData.shouldEnableWhatsAppFab()) {
                whatsAppAction.setVisibility(View.GONE);
                orLabelView1.setVisibility(View.GONE);
            } else {
                whatsAppAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWhatsApp(response, callMeDialog);
                    }
                });
            }

            // call us on action
            TextView callUsOnAction = (TextView) callMeDialog.findViewById(R.id.tv_call_us_number);
            callUsOnAction.setText(response.getContactInfo());
            callUsOnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the number delegates to Utility.openDialer.
                    openDialer();
                }
            });

            // call me back section
            final EditText customerNumberView = (EditText) callMeDialog.findViewById(R.id.et_customer_number);
            final Button submitCallBack = (Button) callMeDialog.findViewById(R.id.btn_submit);
            final ProgressBar submitProgress = (ProgressBar) callMeDialog.findViewById(R.id.pb_submit);
            submitProgress.setVisibility(View.GONE);


            submitCallBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        String phoneNumber = customerNumberView.getText().toString();

                        if (TextUtils.isEmpty(phoneNumber)) {
                            displayToastMessage(ProductDetailsActivity.this.getString(R.string.invalid_mobile_number));
                            return;
                        }

                        // Only the length is checked, so any ten characters pass, such as
                        // 9876543210.
                        if (phoneNumber.length() != 10) {
                            displayToastMessage(ProductDetailsActivity.this.getString(R.string.invalid_mobile_number));
                            return;
                        }

                        // show progress
                        submitProgress.setVisibility(View.VISIBLE);
                        // The submit button is hidden rather than disabled and is not restored
                        // here. Both the response and the error paths of requestCallBack dismiss
                        // the sheet.
                        submitCallBack.setVisibility(View.GONE);

                        requestCallBack(response, phoneNumber, callMeDialog, submitProgress);

                        // events
                        trackCallMeClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // bind jewelry code and close button
            final TextView jewelCodeView = (TextView) callMeDialog.findViewById(R.id.tv_jewellery_code);
            // The same jewel code is also sent in the WhatsApp message.
            jewelCodeView.setText(response.getJewelCode());

            // close action
            ImageView closeIcon = (ImageView) callMeDialog.findViewById(R.id.iv_close_icon);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMeDialog.dismiss();
                }
            });

            // set icon color
            int iconColor = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            Utility.setDrawableColor(callUsOnAction.getCompoundDrawables()[2], iconColor);

            // track event
            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    "CALL ME DIALOG APPEARED", "");
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Call me dialog appeared", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the bottom sheet dialog on load
     */
    private void expandBottomSheet(BottomSheetDialog callMeDialog) {

        // Registers an OnShowListener that finds the sheet container by the design library's
        // design_bottom_sheet id and sets its BottomSheetBehavior to expanded, so tall content
        // shows in full instead of peeking.
        try {
            callMeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        BottomSheetDialog bsd = (BottomSheetDialog) dialog;
                        FrameLayout frameLayout = (FrameLayout) bsd.findViewById(R.id.design_bottom_sheet);
                        BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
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
     * Opens dial with call us on number
     */
    private void openDialer() {
        // Delegates to Utility.openDialer and records a GA event.
        try {
            Utility.openDialer(this);

            // GA
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Call us clicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens WhatsApp with the support number and share link, price, jewel code
     */
    private void openWhatsApp(PdpInitialDataResponse response, final BottomSheetDialog callMeDialog) {

        // Writes a message with product name, share URL, jewel code and price, URL-encodes it as
        // UTF-8 for the text parameter, and targets the WhatsApp package directly. If no activity
        // in that package handles the link, the sheet closes and a snackbar says so. Any exception
        // shows its message in a toast.
        try {

            String defaultMessage = "Hi, Looking forward to buy this product: \n"
                    + response.getProductName() + "\n" + response.getShareUrl()
                    + "\nJewel code: " + response.getJewelCode()
                    + "\nPrice: " + response.getSellingPrice();

            // URLEncoder turns spaces into '+', commas into %2C and newlines into %0A, so "Hi,
            // Looking" becomes "Hi%2C+Looking".
            defaultMessage = URLEncoder.encode(defaultMessage, "UTF-8");
            String whatsAppPhoneNumber = SharedPreferenceData.getCSWhatsAppNumber();

            String url = "https://api.whatsapp.com/send?phone=" + whatsAppPhoneNumber + "&text=" + defaultMessage;
            Intent starWhatsApp = new Intent(Intent.ACTION_VIEW);
            starWhatsApp.setPackage("com.whatsapp");
            starWhatsApp.setData(Uri.parse(url));

            // resolveActivity returns null when no activity in the WhatsApp package handles this
            // view intent, for example when the app is not installed.
            if (starWhatsApp.resolveActivity(getPackageManager()) != null) {
                startActivity(starWhatsApp);
            } else {
                callMeDialog.dismiss();
                ViewUtils.displaySnackBar(this, "WhatsApp not installed");
            }

            // Events
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "WhatsApp icon clicked", "");

            // Crashlytics Answers custom event, logged whether or not WhatsApp opened.
            Answers.getInstance().logCustom(new CustomEvent("WhatsApp fab clicked"));

        } catch (Exception e) {
            e.printStackTrace();
            displayToastMessage(e.getMessage());
        }
    }

    /**
     * Sends events on call me click
     */
    private void trackCallMeClicked() {
        // Sends the call-me tap to Mongo and GA.
        try {
            MongoEventsHelper.sendEvents("PRODUCT DETAIL PAGE",
                    "CALL ME CLICKED", "");
            // GA
            GATrackingActivity.sendEventOnGA("ProductPage",
                    "Call me clicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request call me executive for the product
     */
    private void requestCallBack(PdpInitialDataResponse response, String phoneNumber, final BottomSheetDialog callMeDialog,
                                 final ProgressBar submitProgress) {
        // Posts a call-back request with the phone, product id, SKU, numeric price, share URL,
        // image, a fixed channel and the stored UTM source. Both response and error dismiss the
        // sheet; only a non-null response with isSuccess shows the confirmation.
        try {

            CallMeRequest request = new CallMeRequest();
            request.setCustomerPhone(phoneNumber);
            request.setProductId(response.getProductId());
            request.setProductSku(response.getSku());
            request.setSellingPriceWithoutCurrency(response.getSellingPriceWithoutCurrency());
            request.setProductUrl(response.getShareUrl());
            request.setProductImageUrl(response.getProductImage());
            request.setChannel("native_android");
            request.setMedium(SharedPreferenceData.getUtmSource());

            GenericRequest<CallMeResponse> genericRequest = new GenericRequest<>
                    (Request.Method.POST,
                            "https://www.shop.example/api/v1/call_me",
                            CallMeResponse.class,
                            request,
                            new Response.Listener<CallMeResponse>() {
                                @Override
                                public void onResponse(CallMeResponse response) {

                                    try {

                                        callMeDialog.dismiss();
                                        if (response == null || !response.isSuccess()) {
                                            ViewUtils.displaySnackBar(ProductDetailsActivity.this, "Something went wrong!");
                                            return;
                                        }

                                        ViewUtils.displaySnackBar(ProductDetailsActivity.this, "You will receive a call soon!");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        error.printStackTrace();
                                        callMeDialog.dismiss();
                                        ViewUtils.displaySnackBar(ProductDetailsActivity.this, "Something went wrong!");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

            genericRequest.setTag(activityTag);
            genericRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as the action bar, with the up arrow and no title, and tints the
     * navigation icon with MULTIPLY. On Lollipop and later in portrait, the status bar is made
     * translucent and transparent, so content draws beneath it.
     */
    private void setupToolbar() {
        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() == null) {
                return;
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            int color = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !ScreenUtility.isLandscape(this)) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                getWindow().setAttributes(attributes);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected boolean shouldReplaceBaseLayoutContents() {
        return true;
    }

    @Override
    protected boolean shouldEnableNavigationDrawer() {
        return true;
    }

    @Override
    protected Toolbar attachToolbarWithNavigationDrawer() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Keeps one footer on screen. On each scroll it compares the on-screen y of the static footer
     * with that of the copy inside the scroll content. The static footer shows while the copy is
     * at or below it and hides once the copy scrolls above it. Example: static at y 1800 and copy
     * at 2400 → shown; copy scrolled to 1500 → hidden.
     */
    private void setupScrollListener() {

        try {

            // Reused across scroll events; after getLocationOnScreen, index 1 holds the y
            // coordinate that is compared.
            final int[] staticFooterCoordinate = new int[2];
            final int[] movableFooterCoordinate = new int[2];

            final ConstraintLayout footerStatic = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_static);
            final ConstraintLayout footerMovable = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_movable);

            NestedScrollView pdpScrollView = (NestedScrollView) findViewById(R.id.nsv_pdp);

            pdpScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {

                        footerStatic.getLocationOnScreen(staticFooterCoordinate);
                        footerMovable.getLocationOnScreen(movableFooterCoordinate);

                        if (movableFooterCoordinate[1] >= staticFooterCoordinate[1]) {
                            footerStatic.setVisibility(View.VISIBLE);
                        } else {
                            footerStatic.setVisibility(View.GONE);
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
     * Sets the starting visibility before anything is bound. The price, about, recommended, FBT,
     * reviews, recently-viewed, Q&A and seller cards are hidden, as are the coupon and rating
     * details in the price card, the progress holder and the retry views. The static footer is
     * shown. It also assigns staticFooterLayout, which later steps toggle.
     */
    private void hideSectionsInitially() {
        try {
            staticFooterLayout = (ConstraintLayout) findViewById(R.id.csl_pdp_footer_actions_static);
            staticFooterLayout.setVisibility(View.VISIBLE);

            CardView priceSectionView = (CardView) findViewById(R.id.cv_price_section);
            priceSectionView.setVisibility(View.GONE);

            TextView ratingView = (TextView) priceSectionView.findViewById(R.id.tv_rating_value);
            TextView ratingViewLabel = (TextView) priceSectionView.findViewById(R.id.tv_based_on_reviews);

            ratingView.setVisibility(View.GONE);
            ratingViewLabel.setVisibility(View.GONE);

            findViewById(R.id.cv_about_product_section).setVisibility(View.GONE);
            findViewById(R.id.cv_recommended_products).setVisibility(View.GONE);
            findViewById(R.id.cv_fbt).setVisibility(View.GONE);
            findViewById(R.id.cv_reviews_section).setVisibility(View.GONE);
            findViewById(R.id.cv_recently_viewed).setVisibility(View.GONE);

            TextView couponCodeTv = (TextView) priceSectionView.findViewById(R.id.tv_coupon_code);
            TextView couponDetailTv = (TextView) priceSectionView.findViewById(R.id.tv_coupon_message);
            ImageView closeIcon = (ImageView) priceSectionView.findViewById(R.id.iv_expand_collapse_icon);

            View ratingBorder = priceSectionView.findViewById(R.id.view_border_rating);

            couponCodeTv.setVisibility(View.GONE);
            couponDetailTv.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            ratingBorder.setVisibility(View.GONE);

            // Product progress
            findViewById(R.id.fl_progress_bar_holder).setVisibility(View.GONE);

            // pre loaded detail
            CardView preloadedCard = (CardView) findViewById(R.id.cv_preloaded);
            preloadedCard.findViewById(R.id.tv_error_message).setVisibility(View.GONE);
            preloadedCard.findViewById(R.id.btn_retry).setVisibility(View.GONE);

            findViewById(R.id.cv_qa).setVisibility(View.GONE);
            findViewById(R.id.cv_seller_info).setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the activities that accept plain-text ACTION_SEND in a three-column grid. Facebook
     * packages go to the Facebook share dialog. Other apps receive shareUrl as EXTRA_TEXT through
     * the same sendIntent, addressed explicitly to the tapped app.
     */
    private void showShareDialog() {
        try {

            final BottomSheetDialog shareDialog = new BottomSheetDialog(this);
            shareDialog.setContentView(R.layout.dialog_share);
            shareDialog.show();

            RecyclerView sharesListView = (RecyclerView) shareDialog.findViewById(R.id.rv_apps);
            sharesListView.setLayoutManager(new GridLayoutManager(this, 3));
            sharesListView.addItemDecoration(new GridSpacingItemDecoration(3, (int) Utility.dipToPixels(this, 8), true));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // queryIntentActivities lists the matching activities, and each becomes one grid cell.
            final List<ResolveInfo> shareTargets = getPackageManager().queryIntentActivities(sendIntent, 0);

            if (shareTargets == null) {
                return;
            }

            final ShareAdapter adapter = new ShareAdapter(this, shareTargets);
            sharesListView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        shareDialog.dismiss();
                        ResolveInfo info = shareTargets.get(position);
                        // check for facebook
                        if (info.activityInfo.packageName.contains("facebook")) {
                            shareOnFacebook();
                        } else {
                            // The explicit class name sends the intent straight to the tapped app
                            // without a system chooser.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            startActivity(sendIntent);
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
     * Shares shareUrl as link content through the Facebook SDK dialog in automatic mode, which
     * lets the SDK choose how to present it.
     */
    private void shareOnFacebook() {
        try {

            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();

            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toolbar wishlist toggle using the productId field. The success paths update the stored
     * wished ids, show a toast, swap and tint the menu icon, and call updateWishListButtons so the
     * footer labels match. As in the footer toggle, a local-cache success with no response only
     * hides the progress.
     */
    private void toggleWishListFromMenu(final MenuItem item) {
        try {

            setProgressVisible(true);

            // Strings are resolved up front and captured as finals for the listeners.
            final String addedInWish = getString(R.string.added_to_wishlist);
            final String removedFromWish = getString(R.string.removed_from_wishlist);

            WishListHelper.handleWishListIconClick(
                    ProductDetailsActivity.class,
                    productId,
                    // add
                    new WishListItemAddListener() {
                        @Override
                        public void onAddSuccess(WishListAddItemResponse wishListAddItemResponse, boolean addedInLocalCache) {

                            try {

                                setProgressVisible(false);

                                if (addedInLocalCache && wishListAddItemResponse == null) {
                                    return;
                                }
                                SharedPreferenceWishListData.setWishedProductId(String.valueOf(productId));
                                displayToastMessage(addedInWish);
                                // change icon now
                                item.setIcon(R.drawable.ic_wishlist_filled_white);
                                Utility.changeMenuItemColor(item, Utility.getAttrBasedColor(ProductDetailsActivity.this, R.attr.domain_white_gold_white));
                                onPrepareOptionsMenu(optionsMenu);
                                // change view icon if present
                                updateWishListButtons();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAddError(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    },
                    // remove
                    new WishListItemRemoveListener() {
                        @Override
                        public void onRemoveSuccess(SuccessResponse removeWishListResponse, boolean removedInLocalCache) {
                            try {

                                setProgressVisible(false);

                                if (removedInLocalCache && removeWishListResponse == null) {
                                    return;
                                }
                                SharedPreferenceWishListData.removeWishedProduct(String.valueOf(productId));
                                displayToastMessage(removedFromWish);
                                // change icon now
                                item.setIcon(R.drawable.ic_wish_list_white);
                                Utility.changeMenuItemColor(item, Utility.getAttrBasedColor(ProductDetailsActivity.this, R.attr.domain_white_gold_white));
                                onPrepareOptionsMenu(optionsMenu);
                                // change view icon if present
                                updateWishListButtons();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRemoveError(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the stored cart count into the badge drawn on the cart icon. The icon is cast to
     * LayerDrawable, and a ClassCastException from any other type is caught and logged.
     */
    private void updateCartBadge(Menu menu) {
        try {
            MenuItem cartItem = menu.findItem(R.id.action_cart);
            LayerDrawable cartIcon = (LayerDrawable) cartItem.getIcon();
            GlobalFunctions.updatedBadgeCount(this, cartIcon, SharedPreferenceData.getCartCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the menu, refreshes the cart badge, tints every item and keeps the menu for
     * updateWishListMenuIcon. Runs again after invalidateOptionsMenu in onRestart.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdp_new, menu);
        // update cart count
        updateCartBadge(menu);
        Utility.changeMenuItemsColor(menu, Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white));
        this.optionsMenu = menu;
        return true;
    }

    /**
     * Home opens the navigation drawer instead of navigating up. Share, cart and wishlist open
     * their actions, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                try {
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.dl_base);
                    drawerLayout.openDrawer(GravityCompat.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_share:
                showShareDialog();
                return true;
            case R.id.action_cart:
                startActivity(new Intent(this, CartActivity.class));
                return true;
            case R.id.action_wish_list:
                toggleWishListFromMenu(item);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
