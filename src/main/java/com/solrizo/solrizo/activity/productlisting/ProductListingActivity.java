package com.solrizo.solrizo.activity.productlisting;

import android.content.Context;
import android.content.Intent;

import com.solrizo.solrizo.activity.BaseActivity;

/**
 * The product listing. Only its entry points are written yet, as its callers use them (the
 * drawer, templates, slices, deep links and search start it); the listing screen itself is
 * written with the browse screens.
 */
public class ProductListingActivity extends BaseActivity {

    public static void launch(Context context, String linkUrl) {
        launch(context, linkUrl, null);
    }

    public static void launch(Context context, String linkUrl, String subDomain) {
        Intent intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("extra_link_url", linkUrl);
        intent.putExtra("extra_sub_domain", subDomain);
        context.startActivity(intent);
    }

    public static void launch(Context context, String linkUrl, String subDomain, boolean flag) {
        launch(context, linkUrl, subDomain);
    }

    public static void launchForSearch(Context context, String query, boolean flag) {
        Intent intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("extra_search_query", query);
        context.startActivity(intent);
    }
}
