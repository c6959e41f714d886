/*
 * Shows the home page for one sub-domain, whose name arrives in the "extra_sub_domain" intent
 * extra. onCreate saves that name to shared preferences, applies the theme, sets the layout,
 * toolbar title and content list, and only then calls loadContent, so the adapter already exists
 * if a cached response is shown at once. loadContent uses a cached response when one is usable and
 * otherwise queues a Volley request. Both paths end in showContent, which drops empty sections,
 * fills the adapter and builds the "More from" card. Taps on section items and card entries set a
 * locale in shared preferences before they open other screens.
 */
package com.solrizo.solrizo.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.homepages.MoreFromSolrizoAdapter;
import com.solrizo.solrizo.adapters.homepages.subdomain.SubDomainsContentAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.SubDomainSectionItemClickListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.home.MoreFromSolrizo;
import models.responsemodel.homepage.subdomain.SubDomainResponse;
import models.responsemodel.homepage.subdomain.SubDomainSectionData;

public class SubDomainsActivity extends BaseActivity {

    /**
     * Created in setupContentList. showContent calls updateContents on it, so setupContentList
     * must run before loadContent.
     */
    private SubDomainsContentAdapter contentAdapter;

    /**
     * Attached to the network request so that queued requests from this screen carry a known tag
     * on the Volley queue.
     */
    private static final String requestTag = "SubDomainsActivity";

    /**
     * The value given here is the one that buildUrl, setupToolbarTitle, storeCurrentDomain and
     * setupMoreFromSolrizo later read back from the intent.
     */
    public static void launch(Context context, String subDomainType) {

        Intent launchIntent = new Intent(context, SubDomainsActivity.class);
        launchIntent.putExtra("extra_sub_domain", subDomainType);
        context.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storeCurrentDomain();
        updateTheme();
        setContentView(R.layout.activity_sub_domains);
        setupToolbarTitle();
        setupContentList();
        loadContent();
    }

    private void loadContent(){

        try {

            // The spinner is hidden again by showContent on both the cached and the network path,
            // and by the error listener when the request fails.
            showProgress(true);
            String requestUrl = buildUrl();
            // The cache is looked up with the same URL that the network request uses below, so
            // each sub-domain value has its own entry.
            CachedNetworkResponse<SubDomainResponse> cachedNetworkResponse = new CachedNetworkResponse<>(requestUrl, SubDomainResponse.class);

            // A usable cached response is shown and the method returns with no network call. An
            // entry that reads back as null is removed, and control falls through to a fresh
            // request.
            if(cachedNetworkResponse.isCached()) {
                SubDomainResponse cachedHomePageResponse = cachedNetworkResponse.getCache();
                if(cachedHomePageResponse != null) {
                    showContent(cachedHomePageResponse);
                    return;
                }else{
                    cachedNetworkResponse.removeCache();
                }
            }

            GenericRequest<SubDomainResponse> homePageRequest = new GenericRequest<>(requestUrl, SubDomainResponse.class, new Response.Listener<SubDomainResponse>() {
                @Override
                public void onResponse(SubDomainResponse response) {
                    handleResponse(response);
                }

                private void handleResponse(SubDomainResponse response){
                    showContent(response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showProgress(false);
                }
            });

            homePageRequest.setTag(requestTag);
            // Asks Volley to keep this response in its cache.
            homePageRequest.setShouldCache(true);
            VolleySingleton.getInstance().addToRequestQueue(homePageRequest);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showContent(SubDomainResponse subDomainResponse){

        try {
            // Hidden before the null checks, so the spinner also goes away when the response or
            // its section map is null and the method returns early.
            showProgress(false);

            if (subDomainResponse == null) {
                return;
            }

            HashMap<String, List<SubDomainSectionData>> subDomainsMap = subDomainResponse.getMapContentBySection();
            if(subDomainsMap == null){
                return;
            }

            // The keys are copied into a separate list so that sections can be removed from the
            // map during the loop. Removing through the map's own key set while iterating it would
            // throw ConcurrentModificationException. For example, {"A": [x], "B": []} ends up as
            // {"A": [x]}.
            List<String> keys = new ArrayList<>();
            keys.clear();
            keys.addAll(subDomainsMap.keySet());
            for(String key : keys){
                List<SubDomainSectionData> innerChildList = subDomainsMap.get(key);
                if(innerChildList == null || innerChildList.isEmpty()){
                    subDomainsMap.remove(key);
                }
            }

            // The adapter receives the response's own map, changed in place by the loop above.
            contentAdapter.updateContents(subDomainsMap);

            // The card stays hidden until a response has actually been shown, and it is rebuilt
            // each time showContent reaches this point.
            setupMoreFromSolrizo();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Builds the API base, then a "home_page" path segment, then a home_page query parameter
     * holding the extra. Uri.Builder encodes the value. For the extra "navrang", the result ends
     * in "/home_page?home_page=navrang". The round trip through java.net.URL throws on a malformed
     * result, and any exception returns an empty string.
     */
    private String buildUrl(){

        try {
            String subDomainType = getIntent().getStringExtra("extra_sub_domain");

            Uri homePageUri = Uri.parse("https://www.shop.example/api/v1")
                    .buildUpon().appendPath("home_page")
                    .appendQueryParameter("home_page", subDomainType)
                    .build();
            URL requestUrl = new URL(homePageUri.toString());
            return requestUrl.toString();
        }catch (Exception exception){
            exception.printStackTrace();
            return "";
        }
    }

    private void showProgress(boolean shouldShow){

        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void setupContentList(){

        try{
            RecyclerView contentRecyclerView = (RecyclerView) findViewById(R.id.rv_contents);
            contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling turned off, this list does not join nested scroll handling
            // with a scrolling parent.
            contentRecyclerView.setNestedScrollingEnabled(false);

            contentAdapter = new SubDomainsContentAdapter(this);
            contentRecyclerView.setAdapter(contentAdapter);

            contentAdapter.setSectionItemClickListener(new SubDomainSectionItemClickListener() {
                @Override
                public void onSectionItemClick(View view, int sectionPosition, int recyclerPosition, SubDomainSectionData subDomainSectionData) {

                    try {
                        // A link containing "look-book" or "lookbook" opens in a web view as the
                        // API base plus the link with ".json" removed. For example,
                        // "/pages/lookbook.json" becomes the base plus "/pages/lookbook". Any
                        // other link opens a product listing for the item's domain, and the locale
                        // is picked by substring: a domain containing "studio" gives "de", one
                        // containing "navrang" gives "fr", and anything else gives "en".
                        if(subDomainSectionData.getLinkUrl().contains("look-book") || subDomainSectionData.getLinkUrl().contains("lookbook")) {
                            Intent webViewIntent = new Intent(SubDomainsActivity.this, WebViewActivity.class);
                            webViewIntent.putExtra("url", "https://www.shop.example/api/v1" + subDomainSectionData.getLinkUrl().replace(".json", ""));
                            SubDomainsActivity.this.startActivity(webViewIntent);
                        } else {
                            ProductListingActivity.launch(SubDomainsActivity.this, subDomainSectionData.getLinkUrl(), subDomainSectionData.getDomain(), false);
                            if (subDomainSectionData.getDomain().contains("studio")) {
                                SharedPreferenceData.setLocale("de");
                            } else if (subDomainSectionData.getDomain().contains("navrang")) {
                                SharedPreferenceData.setLocale("fr");
                            } else {
                                SharedPreferenceData.setLocale("en");
                            }
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });

            // Hidden until showContent calls setupMoreFromSolrizo.
            findViewById(R.id.cv_more_from_solrizo).setVisibility(View.GONE);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void setupMoreFromSolrizo(){

        try{

            // These constants only select which entry to drop below. "studio" maps to
            // SUB_DOMAIN_SOLRIZO.
            final int SUB_DOMAIN_SOLRIZO = 0;
            final int SUB_DOMAIN_NAVRANG = 1;
            final int SUB_DOMAIN_NIA = 2;

            CardView moreFromSolrizoContainer = (CardView) findViewById(R.id.cv_more_from_solrizo);
            // This card was set to GONE in setupContentList.
            moreFromSolrizoContainer.setVisibility(View.VISIBLE);

            ((TextView) moreFromSolrizoContainer.findViewById(R.id.tv_home_section_label)).setText("More from Shop");

            RecyclerView sectionRecyclerView = (RecyclerView) moreFromSolrizoContainer.findViewById(R.id.rv_sub_domain);
            sectionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            sectionRecyclerView.setNestedScrollingEnabled(false);

            // The same list instance backs both the adapter and the click listener, so a clicked
            // position still maps to the right entry after the removal below.
            final List<MoreFromSolrizo> moreFromSolrizoItems = buildMoreFromSolrizoItems();

            final MoreFromSolrizoAdapter moreFromSolrizoAdapter = new MoreFromSolrizoAdapter(moreFromSolrizoItems);
            sectionRecyclerView.setAdapter(moreFromSolrizoAdapter);

            moreFromSolrizoAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {

                    // The listener reads the title from the list at click time, so it sees the
                    // list after any removal made below.
                    try{

                            // Titles decide the target. "Solrizo" and "Dare" return to the home
                            // page. Any other title is lowercased and opened as a sub-domain, so
                            // "Navrang" becomes "navrang".
                            String title = moreFromSolrizoItems.get(position).getTitle();
                            if (title.contains("Solrizo")) {
                                openHomePage(false);
                            } else if (title.contains("Dare")) {
                                openHomePage(true);
                            } else {
                                openSubDomain(title.toLowerCase());
                            }

                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });

            String subDomainType = getIntent().getStringExtra("extra_sub_domain");
            // The extra is lowercased before the switch, so "Studio" and "studio" both match. Any
            // value outside the three cases leaves subDomain at -1.
            subDomainType = subDomainType.toLowerCase();
            int subDomain = -1;
            switch (subDomainType){
                case "studio":
                    subDomain = SUB_DOMAIN_SOLRIZO;
                    break;
                case "navrang":
                    subDomain = SUB_DOMAIN_NAVRANG;
                    break;
                case "nia":
                    subDomain = SUB_DOMAIN_NIA;
                    break;
            }

            // Removal indices match the order in buildMoreFromSolrizoItems: index 3 is "Studio" and
            // index 2 is "Navrang", so the current sub-domain is not offered as a link to itself.
            // Any other value, such as -1, keeps the full list.
            switch (subDomain){
                case SUB_DOMAIN_SOLRIZO:
                    moreFromSolrizoItems.remove(3);
                    moreFromSolrizoAdapter.notifyItemChanged(3);
                    break;

                case SUB_DOMAIN_NAVRANG:
                    moreFromSolrizoItems.remove(2);
                    moreFromSolrizoAdapter.notifyItemChanged(2);
                    break;

                case SUB_DOMAIN_NIA:
                    // The four entries built by buildMoreFromSolrizoItems include no "Nia" title,
                    // so for this sub-domain the whole card is hidden instead of one entry being
                    // removed.
                    moreFromSolrizoContainer.setVisibility(View.GONE);
                    break;

            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * The four arrays are parallel and must stay the same length and in the same order. The loop
     * runs over titles.length, and setupMoreFromSolrizo removes entries by fixed index.
     */
    private List<MoreFromSolrizo> buildMoreFromSolrizoItems(){

        // Created outside the try block, so a failure partway through returns the entries added so
        // far rather than null.
        List<MoreFromSolrizo> moreFromSolrizoItems = new ArrayList<>();
        try{

            String[] titles = {"Solrizo",
                    "Dare",
                    "Navrang",
                    "Studio"};
            String[] subTitles = {getString(R.string.solrizo_sub_title),
                    getString(R.string.dare_sub_title),
                    getString(R.string.navrang_sub_title),
                    getString(R.string.studio_sub_title)};
            int[] subDomainIcons = {R.drawable.solrizo_logo_new,
                    R.drawable.logo_100x50_dare,
                    R.drawable.navrang_logo_new,
                    R.drawable.studio_logo_new};
            // The first two entries share the same background drawable.
            int[] itemBackgrounds = {R.drawable.home_dare_item_background,
                    R.drawable.home_dare_item_background,
                    R.drawable.home_navrang_item_background,
                    R.drawable.home_studio_item_background};

            // Each index takes one value from each array. For example, index 2 pairs "Navrang"
            // with the navrang subtitle, logo and background.
            for (int index=0; index < titles.length; index++) {

                MoreFromSolrizo moreFromSolrizoItem = new MoreFromSolrizo();
                moreFromSolrizoItem.setTitle(titles[index]);
                moreFromSolrizoItem.setSubTitle(subTitles[index]);
                moreFromSolrizoItem.setSubDomainIcon(subDomainIcons[index]);
                moreFromSolrizoItem.setItemBackground(itemBackgrounds[index]);
                moreFromSolrizoItems.add(moreFromSolrizoItem);
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }

        return moreFromSolrizoItems;
    }

    /**
     * Receives the lowercased card title. The locale is picked by substring: "studio" gives "de",
     * "navrang" gives "fr" and "nia" gives "it". Any other value leaves the stored locale
     * unchanged. A new instance of this screen is then started on top of the current one, which
     * stays on the back stack.
     */
    private void openSubDomain(String subDomain){

        try {

            if (subDomain.contains("studio")) {
                SharedPreferenceData.setLocale("de");
            } else if (subDomain.contains("navrang")) {
                SharedPreferenceData.setLocale("fr");
            } else if(subDomain.contains("nia")){
                SharedPreferenceData.setLocale("it");
            }
            SubDomainsActivity.launch(SubDomainsActivity.this, subDomain);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Dare uses the "en_us" locale and Solrizo uses "en". This screen finishes, so Back does not
     * return to it.
     */
    private void openHomePage(boolean isDare){

        try {
            if (isDare) {
                SharedPreferenceData.setLocale("en_us");
            } else {
                SharedPreferenceData.setLocale("en");
            }
            // NEW_TASK together with CLEAR_TASK clears the task's existing activities before the
            // home page starts. The two extras tell the home page which variant to show.
            Intent launchHomeIntent = new Intent(SubDomainsActivity.this, HomePageActivity.class);
            launchHomeIntent.putExtra("is_dare", isDare);
            launchHomeIntent.putExtra("dare_consideration", true);
            launchHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchHomeIntent);
            finish();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void setupToolbarTitle(){

        try {
            String title = getIntent().getStringExtra("extra_sub_domain");
            // A null or empty extra falls back to "Solrizo". Only the first letter is uppercased,
            // so "navrang" becomes "Navrang".
            title = (title == null || title.isEmpty()) ? "Solrizo" : title;
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
            setToolbarTitle(title);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void storeCurrentDomain(){

        try {

            String subDomain = getIntent().getStringExtra("extra_sub_domain");
            // A missing or empty sub-domain is stored as "solrizo".
            if(subDomain == null || subDomain.isEmpty()){
                subDomain = "solrizo";
            }
            // The same value is stored as both the current domain and the current sub-domain.
            SharedPreferenceData.setCurrentDomain(subDomain);
            SharedPreferenceData.setCurrentSubDomain(subDomain);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
