/*
 * Shows the confirmation screen after checkout, built from the ThankYouPageData parcel that the
 * launching intent carries under "extra_thank_you_data". onCreate runs the setup steps in a fixed
 * order: the close icon, the order summary card, the referral banner, the recommended and recently
 * viewed product rows, and finally resetCart. resetCart clears the stored cart state and fires the
 * purchase, repeat-order and analytics events; it also links a pending referral, maps the push id
 * and wires the rate and feedback buttons. The steps share state through the stored
 * SharedPreferenceData values, and through requestTag, which lets onStop cancel the recommended
 * request. Close and back both restart the task on the home page, and most steps catch and print
 * their own exceptions so one failure does not stop the rest.
 */
package com.solrizo.solrizo.activity.thankyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.apsalar.sdk.Apsalar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.order.orderdetails.OrderDetailsActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.adapters.productpage.PdpRecentlyViewedAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpRecommendedAdapter;
import com.solrizo.solrizo.adapters.thankyou.OrderDataAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.helpers.DatabaseHelper;
import com.solrizo.solrizo.helpers.FcmMappingApiHelper;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.helpers.events.EventsHelper;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LineItemDataLoadListener;
import com.solrizo.solrizo.interfaces.RecentlyViewedProductLoadingListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.requestmodel.referal.LinkUser;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productdetails.recommended.RecommendedProductResponse;
import models.responsemodel.productlisting.PdpParcelableData;
import models.responsemodel.referal.LinkUserResponse;
import models.thankyoupage.ApsalarData;
import models.thankyoupage.OrderData;
import models.thankyoupage.ThankYouPageData;

public class ThankYouActivity extends BaseActivity {

    /**
     * Only the recommended-products request is given this tag here, so that is the request onStop
     * can cancel.
     */
    private static final String requestTag = "ThankYouActivity";

    /**
     * Wraps the order data in an intent and starts this screen. Any exception from building or
     * starting the intent is printed and swallowed, so the caller gets no sign that the launch
     * failed.
     */
    public static void launch(Context context, ThankYouPageData thankYouPageData) {
        try {
            Intent intent = new Intent(context, ThankYouActivity.class);
            intent.putExtra("extra_thank_you_data", thankYouPageData);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you, false);

        // Order matters: resetCart comes last, so the screen is built before the cart values are
        // cleared. resetCart reads the intent extra again on its own rather than sharing the one
        // read by setupThankYouCard.
        setupCloseIcon();
        setupThankYouCard();
        setupReferBanner();
        loadRecommendedProducts();
        setupRecentlyViewed();
        resetCart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag drops a pending recommended request, and Volley does not deliver
        // callbacks for cancelled requests, so showRecommendedProducts will not touch views after
        // stop. The request is only created in onCreate, so returning from stop does not reload
        // it.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the feedback request code hides the feedback button. Any other
        // result or request code leaves it visible.
        if (requestCode == FeedbackActivity.REQ_CODE_FEEDBACK_SUCCESS && resultCode == Activity.RESULT_OK) {
            try {
                findViewById(R.id.btn_feedback).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both buttons live inside the cv_rate_app card. The feedback button passes the order data on
     * to FeedbackActivity. This method is only reached at the end of resetCart's try block, so if
     * an earlier step there throws, neither button gets a listener.
     */
    private void setupRateAndFeedbackButtons(final ThankYouPageData thankYouPageData) {
        try {
            //rate and feedback
            CardView rateAndFeedbackCard = (CardView) findViewById(R.id.cv_rate_app);
            Button rateButton = rateAndFeedbackCard.findViewById(R.id.btn_rate);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GATrackingActivity.sendEventOnGA("ThankYouPage", "Rate button clicked", "");
                    Utility.launchAppInPlayStore(ThankYouActivity.this);
                }
            });
            Button feedBackButton = rateAndFeedbackCard.findViewById(R.id.btn_feedback);
            feedBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GATrackingActivity.sendEventOnGA("ThankYouPage", "Feedback button clicked", "");
                    FeedbackActivity.launch(ThankYouActivity.this, thankYouPageData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every stored cart value, so the finished order does not show up as a live cart. It
     * then runs the referral link, the tracking and the feedback setup.
     */
    private void resetCart() {
        try {
            SharedPreferenceData.setCartCount(0);
            SharedPreferenceData.setLatestCartItemIdPrice("", "");
            SharedPreferenceData.setPlacedOrderReminder();
            SharedPreferenceData.clearCartItemsTrack();
            SharedPreferenceData.setCartTimerStartTimeStamp("");
            SharedPreferenceData.clearCartVisitCount();
            SharedPreferenceData.togglePerSessionCartVisited(false);

            // Runs only while the stored unique-user flag is set. linkReferral clears that flag on
            // success and on error, so the link is tried at most once.
            if (SharedPreferenceData.isInviteReferralUniqueUser())
                linkReferral();

            // This value is not null-checked. If the extra is missing, each call below catches its
            // own NullPointerException, except mapFcmId for a logged-in user, which never reads
            // it.
            ThankYouPageData thankYouPageData = getIntent().getParcelableExtra("extra_thank_you_data");

            //events
            trackOrderPlaced(thankYouPageData);

            trackScreenView();
            mapFcmId(thankYouPageData);
            setupRateAndFeedbackButtons(thankYouPageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single event with the stored Play referrer source as the action and the order number
     * as the label.
     */
    private void sendPlayOrderEvent(ThankYouPageData thankYouPageData) {
        try {
            GATrackingActivity.sendEventOnGA("Play Order", SharedPreferenceData.getPlayReferrerSource(), "Order number: " + thankYouPageData.getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A logged-in user is mapped by token and FCM id. A guest is sent a null token together with
     * the order number, so the push id can still be tied to this order.
     */
    private void mapFcmId(ThankYouPageData thankYouPageData) {
        try {
            if (SharedPreferenceData.isUserLogin()) {
                FcmMappingApiHelper.makeFcmIdMappingApiRequest(SharedPreferenceData.getSpreeToken(), SharedPreferenceData.getFcmId());
            } else {
                FcmMappingApiHelper.makeFcmIdMappingApiRequest(null, SharedPreferenceData.getFcmId(),
                        thankYouPageData.getOrderNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one in-app purchase event per line item. The whole loop sits in a single try, so a
     * parse failure on one item skips that item and every item after it.
     */
    public void fireApsalarEvent(List<ApsalarData> apsalarDatas) {
        try {
            if (!"https://www.store.example/".equalsIgnoreCase("https://www.store.example/"))
                return;

            // A null list sends nothing. An empty list also sends nothing, because the loop body
            // never runs.
            if (apsalarDatas == null) {
                return;
            }

            for (ApsalarData apsalarData : apsalarDatas) {
                // Drops the first character and then all commas before parsing. For example,
                // "X1,299.00" becomes "1299.00", which parses to 1299.0.
                String priceString = apsalarData.getProductPrice().substring(1).replace(",", "");
                double productPrice = Double.parseDouble(priceString);
                String productCurrency = "INR";

                // Both pp and r carry the parsed unit price of the item. The currency is always
                // sent as "INR".
                Apsalar.event("__iap__",
                        "ps", "store_dev",
                        "pk", apsalarData.getProductSku(),
                        "pn", apsalarData.getProductName(),
                        "pc", "-",
                        "pcc", productCurrency,
                        "pq", Integer.valueOf(apsalarData.getProductQuantity()),
                        "pp", Double.valueOf(productPrice),
                        "r", Double.valueOf(productPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the screen name for analytics.
     */
    private void trackScreenView() {
        try {
            GATrackingActivity.addScreenNameOnGA("Thank You Screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The purchase events fire asynchronously, once the line items load from the local database.
     * The repeat-order, Play and placed-order events below fire right away, so the purchase events
     * can arrive after them.
     */
    private void trackOrderPlaced(final ThankYouPageData thankYouPageData) {
        try {
            DatabaseHelper.loadLineItemsAsync(new LineItemDataLoadListener() {
                @Override
                public void onLineItemsDataLoaded(List<ApsalarData> apsalarDataList) {
                    EventsHelper.firePurchaseEvents(ThankYouActivity.this, thankYouPageData, apsalarDataList);
                }
            });

            trackRepeatedOrder(thankYouPageData);
            sendPlayOrderEvent(thankYouPageData);

            // For example, order "R1", amount "499", 2 items and method "COD" gives "Order number:
            // R1, Amount: 499, Item count: 2, Payment method: COD". The same string goes to both
            // sinks.
            String placedOrderData = "Order number: " + thankYouPageData.getOrderNumber()
                    + ", Amount: " + thankYouPageData.getOrderAmount()
                    + ", Item count: " + thankYouPageData.getItemCount()
                    + ", Payment method: " + thankYouPageData.getPaymentMethod();
            MongoEventsHelper.sendEvents("THANK YOU PAGE", "PLACED ORDER DATA", placedOrderData);
            GATrackingActivity.sendEventOnGA("ThankYouPage", "Order placed", placedOrderData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackRepeatedOrder(final ThankYouPageData thankYouPageData) {
        try {
            // Whether the order counts as a repeat is decided entirely by shouldShowOrderReminder.
            // The "4 hours" in the labels is only event text here.
            if (SharedPreferenceData.shouldShowOrderReminder()) {
                GATrackingActivity.sendEventOnGA("Repeated order within 4 hours",
                        "Order number: " + thankYouPageData.getOrderNumber(),
                        "Utm source: " + SharedPreferenceData.getUtmSource(),
                        "");
                MongoEventsHelper.sendEvents("THANK YOU PAGE",
                        "REPEATED ORDER WITHIN 4 HOURS",
                        "ORDER NUMBER: " + thankYouPageData.getOrderNumber()
                                + ", SOURCE: " + SharedPreferenceData.getUtmSource());
            }

            // Reset after every order, whether or not the repeat event fired, so the next order
            // does not carry this order's UTM source.
            SharedPreferenceData.setUtmSource("(none)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored verification code and guest token to link the referral.
     */
    private void linkReferral() {
        try {
            // The request body is built from stored values: the verification code, the unique-user
            // flag (true here, since the caller checked it) and the guest token.
            LinkUser linkUser = new LinkUser();
            linkUser.setVerificationCode(SharedPreferenceData.getInviteReferralVerificationCode());
            linkUser.setInviteReferral(SharedPreferenceData.isInviteReferralUniqueUser());
            linkUser.setGuestToken(SharedPreferenceData.getGuestToken());

            GenericRequest<LinkUserResponse> request = new GenericRequest<LinkUserResponse>(Request.Method.POST,
                    "https://www.store.example/api/v1/link_user_invite_referral",
                    LinkUserResponse.class, linkUser,
                    new Response.Listener<LinkUserResponse>() {
                        @Override
                        public void onResponse(LinkUserResponse response) {
                            // Success and error both clear the same two values, so the referral is
                            // never retried, whatever the outcome.
                            SharedPreferenceData.setIsInviteReferralUniqueUser(false);
                            SharedPreferenceData.setInviteReferralVerificationCode("");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    SharedPreferenceData.setIsInviteReferralUniqueUser(false);
                    SharedPreferenceData.setInviteReferralVerificationCode("");
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the refer-and-earn banner. The card stays hidden until the image loads, so a missing
     * or broken image URL never leaves an empty card on screen.
     */
    private void setupReferBanner() {
        try {
            final CardView inviteReferralCardView = (CardView) findViewById(R.id.cv_refer_section);
            inviteReferralCardView.setVisibility(View.GONE);

            final ImageView inviteReferralBanner = inviteReferralCardView.findViewById(R.id.iv_invite_referral_banner);
            String inviteReferralImageUrl = SharedPreferenceData.getReferEarnImageUrl();
            // The Picasso callback runs after the image request finishes, which may be after this
            // method returns. Only that callback makes the card visible.
            Picasso.with(this).load(inviteReferralImageUrl).into(inviteReferralBanner, new Callback() {
                @Override
                public void onSuccess() {
                    inviteReferralCardView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    inviteReferralCardView.setVisibility(View.GONE);
                }
            });

            // The click listener is attached right away, but the user can only reach it once
            // onSuccess has shown the card.
            inviteReferralBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //redirect to invite referral page
                    Intent intent = new Intent(ThankYouActivity.this, InviteReferralActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecentlyViewed() {
        try {
            //recently viewed
            final CardView recentlyViewedCard = (CardView) findViewById(R.id.cv_recently_viewed);

            // The adapter and the loader callback share this one list. The callback changes it in
            // place and notifies the adapter, so the list must not be replaced with a new
            // instance.
            final List<ProductDetails> products = new ArrayList<>();

            TextView recentlyViewedHeading = recentlyViewedCard.findViewById(R.id.tv_section_title);
            recentlyViewedHeading.setText(getString(R.string.recently_viewed));

            RecyclerView rvRecentlyViewed = recentlyViewedCard.findViewById(R.id.rv_recently_viewed_products);
            rvRecentlyViewed.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The decoration pads the first item by 16dp, converted to pixels for the current
            // screen density.
            rvRecentlyViewed.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16f)));

            final PdpRecentlyViewedAdapter adapter = new PdpRecentlyViewedAdapter(this, products);
            rvRecentlyViewed.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        // The position indexes the same shared list the adapter draws from, so it
                        // matches the item shown.
                        ProductDetails productDetails = products.get(position);
                        ProductDetailsActivity.launch(ThankYouActivity.this, new PdpParcelableData(productDetails));
                        trackRecentlyViewedClick(products.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Unlike the recommended card, this card is not hidden up front. It stays visible with
            // an empty list until the loader answers, and only a null or empty result hides it.
            GlobalFunctions.loadRecentlyViewedProductsAsync(this, getSupportLoaderManager(), new RecentlyViewedProductLoadingListener() {
                @Override
                public void onProductsLoaded(List<ProductDetails> loadedProducts) {
                    try {
                        if (loadedProducts == null || loadedProducts.isEmpty()) {
                            recentlyViewedCard.setVisibility(View.GONE);
                            return;
                        }

                        // The list is cleared before adding, so a second delivery from the loader
                        // replaces the items rather than appending to them.
                        products.clear();
                        products.addAll(loadedProducts);
                        // Shows the products in the reverse of the loaded order. For example,
                        // loaded A, B, C appears as C, B, A.
                        Collections.reverse(products);
                        adapter.notifyDataSetChanged();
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
     * Logs the clicked product's name to both the Mongo event sink and Google Analytics.
     */
    private void trackRecentlyViewedClick(ProductDetails productDetails) {
        try {
            MongoEventsHelper.sendEvents("THANK YOU PAGE", "RECENTLY VIEWED PRODUCT CLICKED",
                    productDetails.getProductName());
            GATrackingActivity.sendEventOnGA("ThankYouPage", "Recently viewed product clicked", productDetails.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRecommendedProducts() {
        try {
            //hidden by default
            CardView recommendedCard = (CardView) findViewById(R.id.cv_recommended);
            recommendedCard.setVisibility(View.GONE);

            // buildRecommendedUrl returns "" on any failure, and that value is queued as is. The
            // error listener only prints, so the card then stays hidden.
            String url = buildRecommendedUrl();
            GenericRequest<RecommendedProductResponse> request = new GenericRequest<RecommendedProductResponse>(url,
                    RecommendedProductResponse.class,
                    new Response.Listener<RecommendedProductResponse>() {
                        @Override
                        public void onResponse(RecommendedProductResponse response) {
                            showRecommendedProducts(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            request.setTag(requestTag);
            // Caching is allowed, so a repeat of the same order and currency URL may be answered
            // from Volley's cache.
            request.setShouldCache(true);
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card is shown only for a non-null response with a non-empty list. Otherwise it keeps the
     * hidden state set in loadRecommendedProducts.
     */
    private void showRecommendedProducts(RecommendedProductResponse response) {
        if (response == null) {
            return;
        }

        try {
            final List<ProductDetails> recommendedProducts = response.getRecommendedProductsList();
            if (recommendedProducts == null || recommendedProducts.isEmpty()) {
                return;
            }

            //display card
            CardView recommendedCard = (CardView) findViewById(R.id.cv_recommended);
            recommendedCard.setVisibility(View.VISIBLE);

            //set card title
            TextView recentlyViewedHeading = recommendedCard.findViewById(R.id.tv_section_title);
            recentlyViewedHeading.setText(R.string.recommended_products);

            //recommended product list
            RecyclerView rvRecentlyViewed = recommendedCard.findViewById(R.id.rv_recommended_products);
            rvRecentlyViewed.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvRecentlyViewed.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16f)));
            PdpRecommendedAdapter adapter = new PdpRecommendedAdapter(this, recommendedProducts);
            rvRecentlyViewed.setAdapter(adapter);

            // The position indexes recommendedProducts, the same list handed to the adapter.
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        ProductDetails productDetails = recommendedProducts.get(position);
                        ProductDetailsActivity.launch(ThankYouActivity.this, new PdpParcelableData(productDetails));
                        trackRecommendedClick(recommendedProducts.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackRecommendedClick(ProductDetails productDetails) {
        try {
            MongoEventsHelper.sendEvents("THANK YOU PAGE", "RECOMMENDED PRODUCT CLICKED",
                    productDetails.getProductName());
            GATrackingActivity.sendEventOnGA("ThankYouPage", "Recommended product clicked", productDetails.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildRecommendedUrl() {
        try {
            ThankYouPageData thankYouPageData = getIntent().getParcelableExtra("extra_thank_you_data");

            Uri.Builder builder = Uri.parse("https://www.store.example/api/v1").buildUpon()
                    .appendPath("ocrecommendedproduct");
            builder.appendQueryParameter("ordernumber", thankYouPageData.getOrderNumber());
            builder.appendQueryParameter("currency", SharedPreferenceData.getCurrency());
            return new URL(builder.build().toString()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setupThankYouCard() {
        try {
            // If the extra is missing, the first getter call throws, and the rest of the card
            // setup is skipped: the text, the listeners and the list.
            final ThankYouPageData thankYouPageData = getIntent().getParcelableExtra("extra_thank_you_data");

            final CardView thankYouCard = (CardView) findViewById(R.id.cv_thank_you);
            TextView successText = thankYouCard.findViewById(R.id.tv_order_success_text);
            Button viewOrder = thankYouCard.findViewById(R.id.btn_view_order);
            TextView tvCashBack = thankYouCard.findViewById(R.id.tv_cash_back);
            TextView tvCashBackCreditInfo = thankYouCard.findViewById(R.id.tv_cash_back_credit_info);
            ImageView mIvCashBack = thankYouCard.findViewById(R.id.iv_cash_back);
            View mViewBorder = thankYouCard.findViewById(R.id.view_border_cash_back);

            String successfulText = thankYouPageData.getDeliveryMessage();
            // Every occurrence of "Thank You !! " is removed. For example, "Thank You !! Arriving
            // in 3 days" shows as "Arriving in 3 days". A null message shows as empty text.
            successfulText = successfulText == null ? "" : successfulText.replace("Thank You !! ", "");
            successText.setText(successfulText);

            viewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(ThankYouActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("extra_order_number", thankYouPageData.getOrderNumber());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Cash back counts as absent when the amount is null, empty or starts with "0". That
            // covers "0" and "0.00", and also any value such as "0.50". In that case all four cash
            // back views are hidden.
            if (thankYouPageData.getCashBackAmount() == null
                    || thankYouPageData.getCashBackAmount().isEmpty()
                    || thankYouPageData.getCashBackAmount().startsWith("0")) {
                tvCashBack.setVisibility(View.GONE);
                tvCashBackCreditInfo.setVisibility(View.GONE);
                mIvCashBack.setVisibility(View.GONE);
                mViewBorder.setVisibility(View.GONE);
            } else {
                // The shown text is the string resource, one space, then the raw amount. For
                // example, a resource text and "50" become "<text> 50".
                String cashBackText = getResources().getString(R.string.thank_you_page_cash_back_text)
                        + " " + thankYouPageData.getCashBackAmount();
                tvCashBack.setText(cashBackText);
            }

            // This button is looked up on the activity, not inside thankYouCard, so it may sit
            // anywhere in the layout.
            final Button expandCollapse = (Button) findViewById(R.id.btn_expand_collapse);
            final RecyclerView detailsRecyclerView = thankYouCard.findViewById(R.id.rv_order_details);
            // Nested scrolling is turned off so this inner list does not scroll on its own inside
            // the outer scrolling layout.
            detailsRecyclerView.setNestedScrollingEnabled(false);
            detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            final OrderDataAdapter adapter = new OrderDataAdapter(buildOrderDataList(thankYouPageData));
            detailsRecyclerView.setAdapter(adapter);

            // Both colours are resolved once from theme attributes and reused on every click.
            final int moreColor = Utility.getAttrBasedColor(this, R.attr.domain_orange_gold_orange);
            final int lessColor = Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang);

            expandCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The label is chosen from the state before toggleExpand. An expanded list
                        // is about to collapse, so the button switches to "view more". Moving
                        // toggleExpand above this check would flip the labels.
                        if (adapter.isExpanded()) {
                            expandCollapse.setText(R.string.view_more);
                            expandCollapse.setTextColor(moreColor);
                        } else {
                            expandCollapse.setText(R.string.view_less);
                            expandCollapse.setTextColor(lessColor);
                        }

                        adapter.toggleExpand();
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
     * Builds five rows in a fixed order: number, item count, amount, payment method and address.
     * All rows are created before any is added, so if the data is null the first getter throws and
     * the method returns an empty list rather than a partial one.
     */
    private List<OrderData> buildOrderDataList(ThankYouPageData thankYouPageData) {
        List<OrderData> orderDataList = new ArrayList<>();
        try {
            OrderData orderNumber = new OrderData(getString(R.string.order_number), thankYouPageData.getOrderNumber());
            // The item count is turned into a string because each OrderData value is displayed as
            // text.
            OrderData itemCount = new OrderData(getString(R.string.number_of_items), String.valueOf(thankYouPageData.getItemCount()));
            OrderData totalAmount = new OrderData(getString(R.string.total_price_colon), thankYouPageData.getOrderAmount());
            OrderData paymentMethod = new OrderData(getString(R.string.payment_method_colon), thankYouPageData.getPaymentMethod());
            OrderData shippingAddress = new OrderData(getString(R.string.shipping_address), thankYouPageData.getShippingAddress());

            orderDataList.add(orderNumber);
            orderDataList.add(itemCount);
            orderDataList.add(totalAmount);
            orderDataList.add(paymentMethod);
            orderDataList.add(shippingAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderDataList;
    }

    private void setupCloseIcon() {
        try {
            ImageView close = (ImageView) findViewById(R.id.iv_close_icon);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomePage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the stored locale to "en" before leaving. NEW_TASK together with CLEAR_TASK drops the
     * whole back stack, so the home page becomes the only screen, and finish() closes this one as
     * well.
     */
    private void openHomePage() {
        try {
            SharedPreferenceData.setLocale("en");
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back does not return to the checkout screens; it takes the same path as the close icon.
     */
    @Override
    public void onBackPressed() {
        openHomePage();
    }
}
