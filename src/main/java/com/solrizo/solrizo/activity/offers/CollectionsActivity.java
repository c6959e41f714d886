/*
 * Shows a grid of offer collections fetched from a URL built from the launch extras, and opens a
 * product listing for the tapped collection. loadCollections first tries a CachedNetworkResponse
 * for that URL and renders it directly; otherwise it queues a Volley GenericRequest tagged with
 * requestTag and sets requestInFlight. onStop cancels every request with that tag, and onRestart
 * reloads only if a request was still pending, so a fetch cut off by leaving the screen runs again
 * on return. showCollections hides the progress overlay and fills a staggered grid whose click
 * listener indexes the same collections list.
 */
package com.solrizo.solrizo.activity.offers;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.adapters.offers.CollectionsAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.Utility;

import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import models.responsemodel.offers.CollectionsData;
import models.responsemodel.offers.CollectionsResponse;

public class CollectionsActivity extends AppCompatActivity {

    /**
     * One tag for every request this screen queues, so onStop can cancel them together.
     */
    private static final String requestTag = "CollectionsActivity";

    /**
     * Set when a request is queued and cleared by either listener; Volley calls neither listener
     * for a cancelled request, so after onStop it stays true and onRestart knows to reload.
     */
    private boolean requestInFlight;

    /**
     * These extra keys are read back by buildCollectionsUrl and setupToolbar.
     */
    public static void launch(Context context, String linkUrl, String collectionTitle){
        Intent intent = new Intent(context, CollectionsActivity.class);
        intent.putExtra("extra_link_url", linkUrl);
        intent.putExtra("extra_collection_title", collectionTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        setupToolbar();
        loadCollections();
        trackScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (requestInFlight) {
            loadCollections();
        }
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("CollectionPage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCollections() {
        try{
            setProgressVisible(true);
            String mUrl = buildCollectionsUrl();
            CachedNetworkResponse<CollectionsResponse> cachedNetworkResponse = new CachedNetworkResponse<>(mUrl, CollectionsResponse.class);
            // A usable cached response is shown without any request, leaving requestInFlight
            // unchanged; a cache entry that yields null is removed and the network path runs
            // instead.
            if(cachedNetworkResponse.isCached()){
                CollectionsResponse cachedViewMoreResponse = cachedNetworkResponse.getCache();
                if(cachedViewMoreResponse != null) {
                    showCollections(cachedViewMoreResponse);
                    return;
                }else {
                    cachedNetworkResponse.removeCache();
                }
            }
            GenericRequest<CollectionsResponse> genericRequest = new GenericRequest<CollectionsResponse>(mUrl, CollectionsResponse.class, new Response.Listener<CollectionsResponse>() {
                @Override
                public void onResponse(CollectionsResponse response) {
                    requestInFlight = false;
                    handleResponse(response);
                }
                // Helper inside the listener that just forwards the parsed response to
                // showCollections.
                public void handleResponse(CollectionsResponse collectionsResponse) {
                    showCollections(collectionsResponse);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestInFlight = false;
                    error.printStackTrace();
                    // On error only the progress overlay is hidden; the grid stays empty and no
                    // further retry happens beyond the retry policy.
                    setProgressVisible(false);
                }
            });
            genericRequest.setTag(requestTag);
            // Lets Volley keep the HTTP response in its own cache as well.
            genericRequest.setShouldCache(true);
            // Each attempt may take up to 60000 ms before timing out, with Volley's default retry
            // count and backoff multiplier.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestInFlight = true;
            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showCollections(CollectionsResponse collectionsResponse) {
        try {
            // The overlay is hidden before the null and empty checks, so a response with no
            // collections still stops the spinner.
            setProgressVisible(false);
            if(collectionsResponse == null){
                return;
            }
            final List<CollectionsData> collections = collectionsResponse.getCollections();
            if(collections == null || collections.isEmpty()){
                return;
            }
            // The column count comes from ScreenUtility for this screen, so the grid width adapts
            // to the device.
            int spanCount = ScreenUtility.getCollectionsSpanCount(this);
            RecyclerView rvProductList = (RecyclerView) findViewById(R.id.rv_collections);
            rvProductList.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            CollectionsAdapter collectionsAdapter = new CollectionsAdapter(this, collections);
            rvProductList.setAdapter(collectionsAdapter);
            collectionsAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        CollectionsData collectionData = collections.get(position);
                        // The tapped collection's link URL and domain are handed to the listing
                        // screen.
                        ProductListingActivity.launch(CollectionsActivity.this, collectionData.getLinkUrl(),
                                collectionData.getDomain(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildCollectionsUrl() {
        try{
            String linkUrl = getIntent().getStringExtra("extra_link_url");
            // appendPath encodes the extra as one path segment, so its slashes become %2F, and
            // decoding the whole URL restores them: "offers/summer" gives
            // ".../api/v1/offers%2Fsummer", decoded to ".../api/v1/offers/summer"; URLDecoder also
            // turns any "+" into a space.
            Uri uri = Uri.parse("https://www.shop.example/api/v1").buildUpon().appendPath(linkUrl).build();
            URL url = new URL(uri.toString());
            return URLDecoder.decode(url.toString(), "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
            // On failure the empty string is used as the URL for both the cache lookup and the
            // request.
            return "";
        }
    }

    /**
     * Shows or hides the full-screen progress holder; a missing view is caught and ignored.
     */
    private void setProgressVisible(boolean visible) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        try{
            String collectionTitle = getIntent().getStringExtra("extra_collection_title");
            ((TextView)findViewById(R.id.tv_collection_title)).setText(collectionTitle == null
                    ? "" : collectionTitle);
            // The navigation icon is set before setSupportActionBar so it becomes the home button
            // handled in onOptionsItemSelected.
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_close);
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() == null) {
                return;
            }
            // The action bar title is blanked because the collection title is shown in its own
            // TextView above.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The icon is tinted with a color read from a theme attribute, using SRC_IN so only
            // its shape keeps the color.
            int color = Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white);
            if(mToolbar.getNavigationIcon()!=null) {
                mToolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon reports as android.R.id.home, and tapping it ends this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
