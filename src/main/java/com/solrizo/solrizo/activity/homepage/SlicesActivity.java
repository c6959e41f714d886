/*
 * Shows a list of slice groups loaded from a URL that arrives through the launch intent. onCreate
 * wires the back arrow and queues the request. The success callback passes the response to
 * showSlices, which keeps only groups that have data, binds them to a SliceItemAdapter, and routes
 * taps on an inner entry through openSlicesData. A "slices" landing type launches another instance
 * of this same activity with the new URL, so slice pages can stack on the back stack to any depth.
 */
package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.homepages.templated.SliceItemAdapter;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.homepage.template.SliceItem;
import models.responsemodel.homepage.template.SlicesData;
import models.responsemodel.homepage.template.SlicesResponse;

public class SlicesActivity extends AppCompatActivity {

    /**
     * The URL travels under "extra_link_url", the same key loadSlices reads back.
     */
    public static void launch(Context context, String linkUrl) {
        Intent intent = new Intent(context, SlicesActivity.class);
        intent.putExtra("extra_link_url", linkUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slices);

        setupBackButton();
        loadSlices();
    }

    /**
     * The request URL is whatever the launching screen supplied. A failure only hides the
     * indicator and shows the user no message.
     */
    private void loadSlices() {

        try {

            String linkUrl = getIntent().getStringExtra("extra_link_url");
            GenericRequest<SlicesResponse> slicesRequest = new GenericRequest<>(
                    linkUrl,
                    SlicesResponse.class,
                    new Response.Listener<SlicesResponse>() {
                        @Override
                        public void onResponse(SlicesResponse response) {
                            handleSlicesResponse(response);
                        }

                        public void handleSlicesResponse(SlicesResponse response) {
                            showSlices(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showLoading(false);
                        }
                    });


            VolleySingleton.getInstance().addToRequestQueue(slicesRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showSlices(SlicesResponse response) {
        try {

            showLoading(false);

            // A null response leaves the screen empty, with the indicator already hidden.
            if (response == null) {
                return;
            }

            final List<SliceItem> sliceItems = filterSliceItems(response.getSliceItems());
            RecyclerView slicesList = (RecyclerView) findViewById(R.id.rv_slices);
            slicesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            SliceItemAdapter slicesAdapter = new SliceItemAdapter(sliceItems);
            slicesList.setAdapter(slicesAdapter);
            // parentPosition picks the group from the filtered list and childPosition picks the
            // entry within it. The cast expects each entry to be a SlicesData.
            slicesAdapter.setNestedRVItemClickListener(new NestedRVItemClickListener() {
                @Override
                public void onItemClick(View view, int parentPosition, int childPosition) {
                    try {

                        SliceItem sliceGroupItem = sliceItems.get(parentPosition);
                        SlicesData data = (SlicesData) sliceGroupItem.getSlicesDataList().get(childPosition);
                        openSlicesData(data);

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
     * Drops null groups and groups whose data list is null or empty. For example, three groups
     * where one has an empty list yield a list of two. A null or empty input returns null rather
     * than an empty list.
     */
    private List<SliceItem> filterSliceItems(List<SliceItem> sliceItems) {
        List<SliceItem> filteredSliceItems = new ArrayList<>();
        try {

            if (sliceItems == null || sliceItems.isEmpty()) {
                return null;
            }

            for (SliceItem item : sliceItems) {

                if (item == null || item.getSlicesDataList() == null || item.getSlicesDataList().isEmpty()) {
                    continue;
                }


                filteredSliceItems.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filteredSliceItems;
    }

    /**
     * Wrapped in try, so a missing indicator view is only logged.
     */
    private void showLoading(boolean showLoading) {
        try {
            findViewById(R.id.pb_loading_indicator).setVisibility(showLoading ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-empty link URL. The landing type must match one of four exact strings; any
     * other type is ignored, and a null type throws inside the try and is only logged. Listing
     * launches pass the sub-domain and false.
     */
    private void openSlicesData(SlicesData data) {
        try {

            if (TextUtils.isEmpty(data.getLinkUrl())) {
                return;
            }

            switch (data.getLandingPage()) {

                case "pdp":
                    ProductDetailsActivity.launch(SlicesActivity.this, data.getLinkUrl());
                    break;
                case "listing":
                    ProductListingActivity.launch(SlicesActivity.this, data.getLinkUrl(), data.getSubDomain(), false);
                    break;
                case "webview":
                    WebViewActivity.launch(SlicesActivity.this, data.getLinkUrl(), "");
                    break;
                case "slices":
                    SlicesActivity.launch(SlicesActivity.this, data.getLinkUrl());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back arrow behaves like the system back action.
     */
    private void setupBackButton() {
        try {
            ImageView backButton = (ImageView) findViewById(R.id.iv_back_arrow);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
