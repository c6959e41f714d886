/*
 * Builds a promotion screen from two independent sources: a referral banner whose image URL is
 * read from shared preferences, and a vertical list of templates fetched over the network.
 * onCreate queues the template request first and then sets up the banner while that request is in
 * flight. The success callback hands the response to showTemplates, which drops unusable templates
 * through prepareTemplates and binds the rest to a HomeAdapter. It also wires two click listeners
 * that read the same final template list by position. Those listeners open a product, listing,
 * template or web view screen chosen by a landing-page type string.
 */
package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.homepages.templated.HomeAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.homepage.template.HomeTemplate;
import models.responsemodel.homepage.template.HomeTemplateResponse;
import models.responsemodel.homepage.template.TemplateItem;

public class PromotionActivity extends BaseActivity {

    /**
     * No extras are passed, because everything this screen shows is loaded inside the activity
     * itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PromotionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        // The banner setup below does not wait for the template request.
        loadTemplates();
        showReferBanner();
    }


    /**
     * With no stored image URL the banner is set to GONE, so no empty slot takes layout space.
     * Otherwise Picasso loads the image with a placeholder showing until the download ends, and a
     * tap opens the invite-referral screen. Any exception is only logged.
     */
    private void showReferBanner() {
        try {
            setToolbarTitle(null);
            ImageView promoImageView = (ImageView) findViewById(R.id.iv_refer_earn);


            String referImageUrl = SharedPreferenceData.getReferEarnImageUrl();

            // show refer earn promo or not

            if (TextUtils.isEmpty(referImageUrl)) {
                promoImageView.setVisibility(View.GONE);
                return;
            }

            Picasso.with(this).load(referImageUrl).placeholder(R.drawable.image_placeholder_solrizo).into(promoImageView);

            promoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InviteReferralActivity.launch(PromotionActivity.this);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress indicator is shown before the request is queued. It is hidden again either in
     * showTemplates on success or in the error listener, which also shows the error snackbar. An
     * exception while building the request is only logged, so the indicator would stay visible.
     */
    private void loadTemplates() {
        try {

            setProgressVisible(true);
            GenericRequest<HomeTemplateResponse> request = new GenericRequest<>(
                    "https://www.shop.example/api/v1/cachethis/get_data_for_template?url=/home_fab",
                    HomeTemplateResponse.class,
                    new Response.Listener<HomeTemplateResponse>() {
                        @Override
                        public void onResponse(HomeTemplateResponse homeTemplateResponse) {
                            handleResponse(homeTemplateResponse);
                        }

                        public void handleResponse(HomeTemplateResponse template) {
                            showTemplates(template);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            setProgressVisible(false);
                            showErrorSnackbar();
                        }
                    });

            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
     */
    private void setProgressVisible(boolean showProgress) {
        findViewById(R.id.pb_loading_indicator).setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private void showTemplates(HomeTemplateResponse homeTemplateResponse) {

        try {

            setProgressVisible(false);

            // A null body is handled like a network failure: the indicator is already hidden at
            // this point and the error snackbar is shown.
            if (homeTemplateResponse == null) {
                showErrorSnackbar();
                return;
            }

            final List<HomeTemplate> templates = prepareTemplates(homeTemplateResponse.getHomeTemplates());

            RecyclerView templatesList = (RecyclerView) findViewById(R.id.rv_templates);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            templatesList.setLayoutManager(layoutManager);
            // With nested scrolling off, this list does not take part in nested scrolling with an
            // enclosing scrolling parent.
            templatesList.setNestedScrollingEnabled(false);
            // Views of view type 1 get a recycled-pool limit of zero, so they are never kept for
            // reuse by other rows.
            templatesList.getRecycledViewPool().setMaxRecycledViews(1, 0);
            // The view cache is sized to the template count, so every row, once created, can be
            // reattached on scroll without being rebound.
            templatesList.setItemViewCacheSize(templates.size());
            final HomeAdapter adapter = new HomeAdapter(this, templates);
            templatesList.setAdapter(adapter);

            // Taps on the heading or the background both open the template's heading link. A
            // template without a heading URL ignores taps, and taps on any other view id do
            // nothing. Here position indexes the filtered list, which is the same list the adapter
            // was given.
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {

                        HomeTemplate template = templates.get(position);
                        if (TextUtils.isEmpty(template.getHeadingLinkUrl())) {
                            return;
                        }

                        switch (view.getId()) {
                            case R.id.tv_heading:
                                openLandingPage(template.getHeadingLandingPageType(), template.getHeadingLinkUrl());
                                break;
                            case R.id.iv_background:
                                openLandingPage(template.getHeadingLandingPageType(), template.getHeadingLinkUrl());
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // parentPosition selects the template and childPosition selects one of its items.
            // Items without a link URL are ignored before openTemplateItem checks their landing
            // type.
            adapter.setNestedRVItemClickListener(new NestedRVItemClickListener() {
                @Override
                public void onItemClick(View view, int parentPosition, int childPosition) {
                    try {

                        HomeTemplate template = templates.get(parentPosition);
                        TemplateItem templateItem = (TemplateItem) template.getTemplateItems().get(childPosition);
                        if (TextUtils.isEmpty(templateItem.getLinkUrl())) {
                            return;
                        }

                        openTemplateItem(templateItem);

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
     * Shows the generic error snackbar.
     */
    private void showErrorSnackbar() {
        ViewUtils.displaySnackBar(this, getString(R.string.something_went_wrong));
    }

    /**
     * Both the type and the URL must be non-empty. The type is matched case-sensitively against
     * four lowercase strings, so for example "PDP" opens nothing here. Listing launches also pass
     * the item's sub-domain.
     */
    private void openTemplateItem(TemplateItem templateItem) {
        try {

            String landingPageType = templateItem.getLandingPageType();
            if (TextUtils.isEmpty(landingPageType)) {
                return;
            }

            String landingPageUrl = templateItem.getLinkUrl();
            if (TextUtils.isEmpty(landingPageUrl)) {
                return;
            }

            switch (landingPageType) {

                case "pdp":
                    ProductDetailsActivity.launch(this, landingPageUrl);
                    break;
                case "listing":
                    ProductListingActivity.launch(this, landingPageUrl, templateItem.getSubDomain());
                    break;
                case "template":
                    TemplateActivity.launch(this, landingPageUrl);
                    break;
                case "webview":
                    WebViewActivity.launch(this, landingPageUrl, "");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openTemplateItem, this lowercases the type first, so "PDP" and "pdp" both open
     * product details. A null type throws inside the try and is only logged. Listing is launched
     * without a sub-domain, and unknown types do nothing.
     */
    private void openLandingPage(String landingPageType, String landingPageUrl) {

        try {

            switch (landingPageType.toLowerCase()) {
                case "pdp":
                    ProductDetailsActivity.launch(this, landingPageUrl);
                    break;
                case "listing":
                    ProductListingActivity.launch(this, landingPageUrl);
                    break;
                case "template":
                    TemplateActivity.launch(this, landingPageUrl);
                    break;
                case "webview":
                    WebViewActivity.launch(this, landingPageUrl, "");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only non-null templates that have at least one item, so the adapter never gets an
     * empty row. A null input list throws inside the try, and whatever was collected so far is
     * returned, here an empty list. The padding is 16dp converted to pixels, for example 48px at a
     * density of 3.0.
     */
    private List<HomeTemplate> prepareTemplates(List<HomeTemplate> templates) {

        List<HomeTemplate> validTemplates = new ArrayList<>();

        try {

            int paddingPx = (int) Utility.dipToPixels(this, 16);
            for (HomeTemplate template : templates) {

                if (template == null || template.getTemplateItems() == null || template.getTemplateItems().isEmpty()) {
                    continue;
                }

                // set item decoration
                if (template.isVertical()) {
                    // Vertical templates get a grid spacing decoration with getSpanCount()
                    // columns, cast to int. The third argument is the negation of
                    // shouldHideCard(). Horizontal templates instead get padding before their
                    // first item.
                    template.setItemDecoration(new GridSpacingItemDecoration((int) template.getSpanCount(), paddingPx, !template.shouldHideCard()));
                } else {
                    template.setItemDecoration(new FirstItemPaddingDecoration(paddingPx));
                }

                validTemplates.add(template);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return validTemplates;

    }

}
