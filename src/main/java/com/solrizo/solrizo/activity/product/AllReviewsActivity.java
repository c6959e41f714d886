/*
 * Shows every review of one product in a list, and opens a bottom sheet with the full review when
 * a row is tapped. launch passes the product id as an extra, and onCreate reads it, builds the
 * review endpoint URL and queues a Volley request tagged with the class name. mReviewsPending
 * tracks whether that request is still outstanding. onStop cancels everything under the tag, and
 * onRestart queues the request again only if no response or error arrived before the stop. The
 * response callback hands the list to showReviews, which binds it to a RecyclerView and wires taps
 * to showReviewDetails.
 */
package com.solrizo.solrizo.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.productpage.PdpReviewAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import java.net.URL;
import java.util.List;

import models.responsemodel.productdetails.reviews.ProductReviewData;
import models.responsemodel.productdetails.reviews.ProductReviewsResponse;

/**
 * Screen listing all reviews of one product. Reviews are fetched in onCreate, and again in
 * onRestart if a stop cancelled the request, from the review endpoint.
 */
public class AllReviewsActivity extends BaseActivity {

    /**
     * Intent key for the product id, which loadReviews reads back as a long.
     */
    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    /**
     * The queued request and the cancelAll in onStop share this tag, so a stop cancels only this
     * screen's requests.
     */
    private static final String REQUEST_TAG = AllReviewsActivity.class.getSimpleName();

    /**
     * True from queueing until the response or error callback runs. Volley delivers neither
     * callback for a request cancelled in onStop, so the flag stays true and onRestart knows to
     * reload.
     */
    private boolean mReviewsPending;

    /**
     * Starts this screen for the given product. Any failure while starting is printed and
     * swallowed, so the caller gets no signal that nothing opened.
     */
    public static void launch(Activity activity, long productId) {
        try {
            Intent intent = new Intent(activity, AllReviewsActivity.class);
            intent.putExtra(EXTRA_PRODUCT_ID, productId);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reviews);

        // Runs after setContentView because the request callbacks look up the progress bar and the
        // list by id.
        loadReviews();
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.reviews);
    }

    // Requests the reviews of the product passed in the intent
    private void loadReviews() {
        try {
            setProgressVisible(true);

            // A missing extra yields product id 0, which is still sent in the query.
            String url = buildReviewsUrl(getIntent().getLongExtra(EXTRA_PRODUCT_ID, 0));
            GenericRequest<ProductReviewsResponse> request = new GenericRequest<>(url, ProductReviewsResponse.class, new Response.Listener<ProductReviewsResponse>() {
                @Override
                public void onResponse(ProductReviewsResponse response) {
                    // Cleared before drawing, so a stop after this point does not trigger a
                    // reload.
                    mReviewsPending = false;
                    showReviews(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    mReviewsPending = false;
                    setProgressVisible(false);
                }
            });
            // Without this tag, the cancelAll in onStop would miss this request.
            request.setTag(REQUEST_TAG);
            // Caching is off, so every load goes to the network, including the reload after a
            // restart.
            request.setShouldCache(false);
            mReviewsPending = true;
            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows or hides the progress bar
    private void setProgressVisible(boolean isLoading) {
        try {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            findViewById(R.id.progress_bar).setVisibility(isLoading ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReviews(ProductReviewsResponse productReviewsResponse) {
        try {
            setProgressVisible(false);

            final RecyclerView recyclerReviews = (RecyclerView) findViewById(R.id.rv_all_reviews);
            // A null response, a null list and an empty list all hide the list rather than showing
            // an empty one.
            if (productReviewsResponse == null || productReviewsResponse.getProductReviewsList() == null
                    || productReviewsResponse.getProductReviewsList().isEmpty()) {
                recyclerReviews.setVisibility(View.GONE);
                return;
            }
            recyclerReviews.setLayoutManager(new LinearLayoutManager(this));
            recyclerReviews.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            final List<ProductReviewData> reviews = productReviewsResponse.getProductReviewsList();
            PdpReviewAdapter adapter = new PdpReviewAdapter(reviews);
            recyclerReviews.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        // position indexes the same list that was given to the adapter, so the
                        // dialog shows the review in the tapped row.
                        showReviewDetails(reviews.get(position));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReviewDetails(ProductReviewData reviewData) {
        try {
            BottomSheetDialog reviewDetailsDialog = new BottomSheetDialog(this);
            reviewDetailsDialog.setContentView(R.layout.dialog_review_details);
            // The views exist once setContentView has run, so filling them after show still
            // updates the visible sheet.
            reviewDetailsDialog.show();

            RatingBar rbRatingStars = (RatingBar) reviewDetailsDialog.findViewById(R.id.rb_rating_stars);
            TextView tvReviewTitle = (TextView) reviewDetailsDialog.findViewById(R.id.tv_review_title);
            TextView tvReview = (TextView) reviewDetailsDialog.findViewById(R.id.tv_review);
            TextView tvUserName = (TextView) reviewDetailsDialog.findViewById(R.id.tv_user_name);

            rbRatingStars.setRating(reviewData.getStartRating());
            tvReviewTitle.setText(reviewData.getTitle());
            tvReview.setText(reviewData.getComment());
            tvUserName.setText(reviewData.getUserName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildReviewsUrl(long productId) {
        try {
            Uri.Builder uriBuilder = Uri.parse("https://www.shop.example/api/v1").buildUpon();
            uriBuilder.appendPath("review_rating_call")
                    .appendQueryParameter("product_id", String.valueOf(productId));

            // Passing the string through java.net.URL checks that it is well formed. A
            // MalformedURLException lands in the catch, and the method then returns an empty
            // string.
            return new URL(uriBuilder.build().toString()).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled requests get no callbacks, so mReviewsPending keeps its value for onRestart.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when the earlier request never finished. A finished load keeps its list on
        // screen.
        if (mReviewsPending) {
            loadReviews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_all_reviews, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow finishes this screen and returns to whichever screen opened
            // it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
