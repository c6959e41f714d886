/*
 * Loads a templated page for a link URL and lists its template sections, sending taps to other
 * screens according to each link's landing-page type. launch saves the sub-domain to shared
 * preferences and passes the link, a drawer flag and the sub-domain as extras. onCreate sets the
 * layout and calls loadTemplates, which builds the API URL from those extras and queues a Volley
 * request. The response reaches showTemplates, which filters and decorates the templates through
 * prepareTemplates, sets up the RecyclerView and attaches two click listeners. Both listeners end
 * in navigateToLandingPage. The toolbar title and drawer come from BaseActivity overrides that
 * read the stored sub-domain and the drawer extra.
 */
package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.offers.SpinAndWinActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import models.responsemodel.homepage.template.HomeTemplate;
import models.responsemodel.homepage.template.HomeTemplateResponse;
import models.responsemodel.homepage.template.TemplateItem;

public class TemplateActivity extends BaseActivity {

    /**
     * Opens without the drawer and with sub-domain "solrizo". Nested "template" links go through
     * here, so they reset the stored sub-domain to "solrizo".
     */
    public static void launch(Context context, String templateLinkUrl){

        launch(context, templateLinkUrl, false, "solrizo");
    }

    public static void launch(Context context, String templateLinkUrl, boolean showDrawer, String subDomain){

        // Saved before the activity starts because provideToolbarTitle reads the sub-domain from
        // preferences, not from the extra.
        SharedPreferenceData.setCurrentSubDomain(subDomain);
        Intent launchIntent = new Intent(context, TemplateActivity.class);
        launchIntent.putExtra("extra_link_url", templateLinkUrl);
        launchIntent.putExtra("extra_show_drawer", showDrawer);
        launchIntent.putExtra("extra_sub_domain", subDomain);
        context.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template);
        loadTemplates();
    }

    @Override
    protected boolean shouldEnableNavigationDrawer() {

        // A missing extra yields false, so the drawer is off unless a caller asks for it.
        return getIntent().getBooleanExtra("extra_show_drawer", false);
    }

    @Override
    protected String provideToolbarTitle() {

        try {

            // Matching ignores case: "studio" gives "Studio" and "navrang" gives "Navrang". An
            // empty value, any other value or an exception gives null.
            String subDomain = SharedPreferenceData.getCurrentSubDomain();
            if(TextUtils.isEmpty(subDomain)){
                return null;
            }

            if(subDomain.equalsIgnoreCase("studio")){
                return "Studio";
            }

            if(subDomain.equalsIgnoreCase("navrang")){
                return "Navrang";
            }

            return null;
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return null;
    }

    private void loadTemplates(){

        try{
            showProgress(true);

            String templateApiUrl = buildTemplateUrl();

            GenericRequest<HomeTemplateResponse> homePageRequest = new GenericRequest<>(templateApiUrl, HomeTemplateResponse.class, new Response.Listener<HomeTemplateResponse>() {
                @Override
                public void onResponse(HomeTemplateResponse response) {
                    handleResponse(response);
                }

                private void handleResponse(HomeTemplateResponse response){
                    showTemplates(response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // A failed request hides the spinner and shows a generic error snackbar. No
                    // retry is made.
                    showProgress(false);
                    showErrorSnackBar();
                }
            });

            VolleySingleton.getInstance().addToRequestQueue(homePageRequest);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private String buildTemplateUrl(){

        try {
            String templateUrl = getIntent().getStringExtra("extra_link_url");
            // Any query string on the link is cut off before the link is sent as the "url"
            // parameter, and appendQueryParameter encodes it. For example, "/sale?page=2" is sent
            // as url=%2Fsale. The "app" parameter is added only when the sub-domain extra is
            // non-empty.
            int index = templateUrl.indexOf("?");
            String url = templateUrl.contains("?") ? templateUrl.substring(0, index) : templateUrl;

            Uri.Builder builder = Uri.parse("https://www.shop.example/api/v1")
                    .buildUpon()
                    .appendEncodedPath("cachethis/get_data_for_template")
                    .appendQueryParameter("url", url);
            String subDomain = getIntent().getStringExtra("extra_sub_domain");
            if(!TextUtils.isEmpty(subDomain)){
                builder.appendQueryParameter("app", subDomain);
            }

            Uri templateUri = builder
                    .build();

            URL requestUrl = new URL(templateUri.toString());

            // appendEncodedPath keeps the "/" inside the path, and the query values stay
            // encoded. Returns null if any step throws,
            // for example when the link extra is missing.
            return requestUrl.toString();
        }catch (Exception exception){
            exception.printStackTrace();
        }

        return null;
    }

    private void showErrorSnackBar(){

        try {
            ViewUtils.displaySnackBar(this, getString(R.string.something_went_wrong));
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void showProgress(boolean shouldShow){

        try{

            findViewById(R.id.pb_loading_indicator).setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void showTemplates(HomeTemplateResponse homeTemplateResponse){

        try {
            showProgress(false);

            // A null response is treated like a failed request: the spinner is already hidden, and
            // the error snackbar is shown.
            if (homeTemplateResponse == null) {
                showErrorSnackBar();
                return;
            }

            final List<HomeTemplate> homeTemplates = prepareTemplates(homeTemplateResponse.getHomeTemplates());
            RecyclerView templateRecyclerView = (RecyclerView) findViewById(R.id.rv_templates);
            templateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The pool keeps no recycled views of view type 1, so those rows are never reused from
            // it. The item view cache is sized to the template count so that rows scrolled off
            // screen can be kept rather than rebound.
            templateRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
            templateRecyclerView.setItemViewCacheSize(homeTemplates.size());

            HomeAdapter homeAdapter = new HomeAdapter(this, homeTemplates);
            templateRecyclerView.setAdapter(homeAdapter);

            homeAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {

                    try {

                        // Positions index the filtered list that was also given to the adapter, so
                        // dropped templates do not shift them. A heading with an empty link
                        // ignores taps. Only taps on the background image or the heading navigate.
                        HomeTemplate homeTemplate = homeTemplates.get(position);
                        if (TextUtils.isEmpty(homeTemplate.getHeadingLinkUrl())) {
                            return;
                        }

                        switch (view.getId()) {
                            case R.id.iv_background:
                            case R.id.tv_heading:
                                navigateToLandingPage(homeTemplate.getHeadingLandingPageType(), homeTemplate.getHeadingLinkUrl());
                                break;
                        }

                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });

            homeAdapter.setNestedRVItemClickListener(new NestedRVItemClickListener() {
                @Override
                public void onItemClick(View view, int recyclerPosition, int nestedRVPosition) {

                    try {

                        // The outer position selects the template and the nested position selects
                        // an item in its template items. An item with an empty link is ignored.
                        HomeTemplate homeTemplate = homeTemplates.get(recyclerPosition);
                        TemplateItem templateItem = homeTemplate.getTemplateItems().get(nestedRVPosition);
                        if (TextUtils.isEmpty(templateItem.getLinkUrl())) {
                            return;
                        }

                        navigateToLandingPage(templateItem.getLandingPageType(), templateItem.getLinkUrl());

                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void navigateToLandingPage(String landingPageType, String linkUrl){

        try{
            // The type is matched in lowercase, and an unrecognized type does nothing. A null type
            // throws inside the try block and is caught. For "spin", an empty spree token in
            // preferences sends the user to login instead of the spin screen.
            switch (landingPageType.toLowerCase()){

                case "listing":
                    ProductListingActivity.launch(this, linkUrl);
                    break;

                case "pdp":
                    ProductDetailsActivity.launch(this, linkUrl);
                    break;

                case "template":
                    launch(this, linkUrl);
                    break;

                case "spin":
                    if(SharedPreferenceData.getSpreeToken().isEmpty()){
                        LoginUserActivity.launch(this);
                    } else {
                        SpinAndWinActivity.launch(this);
                    }
                    break;

                case "refer":
                    InviteReferralActivity.launch(this);
                    break;

                case "webview":
                    WebViewActivity.launch(this, linkUrl, "");
                    break;
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private List<HomeTemplate> prepareTemplates(List<HomeTemplate> homeTemplates){

        // Created outside the try block, so an exception partway through returns the templates
        // accepted so far. A null input list gives an empty result.
        List<HomeTemplate> validTemplates = new ArrayList<>();
        try {

            // 16 dp is converted to pixels once and shared by every decoration created in the
            // loop.
            int itemMarginInPixels = (int) Utility.dipToPixels(this, 16.0F);

            for(HomeTemplate homeTemplate : homeTemplates){

                // Templates that are null or have no items are dropped here, so the adapter and
                // both click listeners only see templates with at least one item.
                if(homeTemplate == null || homeTemplate.getTemplateItems() == null || homeTemplate.getTemplateItems().isEmpty()){
                    continue;
                }

                // Vertical templates get grid spacing, with the span count cast to int and the
                // third argument set to the inverse of shouldHideCard. All other templates get
                // FirstItemPaddingDecoration with the same margin.
                if(homeTemplate.isVertical()){
                    homeTemplate.setItemDecoration(new GridSpacingItemDecoration((int) homeTemplate.getSpanCount(),
                            itemMarginInPixels, !homeTemplate.shouldHideCard()));
                } else {
                    homeTemplate.setItemDecoration(new FirstItemPaddingDecoration(itemMarginInPixels));
                }
                validTemplates.add(homeTemplate);
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return validTemplates;
    }
}
