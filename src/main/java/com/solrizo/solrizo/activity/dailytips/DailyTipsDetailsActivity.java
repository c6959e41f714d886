/*
 * Shows one daily tip in full, read from the Parcelable extra "extra_tips_data" that either launch
 * overload puts into the Intent. onCreate sets up a toolbar with an up arrow and no title, then
 * fills the image, tag, date, title and description views. When the tip carries products, they
 * appear in a horizontal list, and tapping one opens product details by its slug. The options menu
 * finishes the screen on up and opens the share dialog on the share item, reading the tip from the
 * Intent again.
 */
package com.solrizo.solrizo.activity.dailytips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.adapters.dailytips.DailyTipsProductsAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.dailytips.DailyTipsData;
import models.responsemodel.dailytips.DailyTipsProducts;

public class DailyTipsDetailsActivity extends AppCompatActivity {

    /**
     * Plain start with the tip attached as an extra. The key must match the one read in
     * populateDetails and shareTip.
     */
    public static void launch(Context context, DailyTipsData tips) {
        Intent intent = new Intent(context, DailyTipsDetailsActivity.class);
        intent.putExtra("extra_tips_data", tips);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with a shared-element transition from iv_post, matched by the name in
     * R.string.transition_daily_tips. The view in the target layout needs that same transition
     * name for the animation to connect.
     */
    public static void launch(Activity activity, View iv_post, DailyTipsData tips) {
        Intent intent = new Intent(activity, DailyTipsDetailsActivity.class);
        intent.putExtra("extra_tips_data", tips);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                iv_post,
                activity.getString(R.string.transition_daily_tips));
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tips_details);
        setupToolbar();
        populateDetails();
    }

    private void populateDetails() {
        try {
            final DailyTipsData tips = getIntent().getParcelableExtra("extra_tips_data");
            ImageView iv_post = (ImageView) findViewById(R.id.iv_post);
            // The placeholder drawable shows until Picasso has loaded the post image.
            Picasso.with(this).load(tips.getPostImage()).placeholder(R.drawable.image_placeholder).into(iv_post);
            ((TextView) findViewById(R.id.tv_tag)).setText(tips.getPostTag());
            ((TextView) findViewById(R.id.tv_day_ago)).setText(tips.getCreatedAt());
            ((TextView) findViewById(R.id.tv_tip_title)).setText(tips.getPostTitle());
            ((TextView) findViewById(R.id.tv_description)).setText(tips.getPostDescription());
            final List<DailyTipsProducts> products = tips.getProducts();
            // Without products the method returns before the list is set up, which leaves
            // rv_products with no adapter.
            if (products == null || products.isEmpty()) return;
            RecyclerView rv_products = (RecyclerView) findViewById(R.id.rv_products);
            rv_products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Nested scrolling is turned off, so this horizontal list does not pass nested scroll
            // events to its parents.
            rv_products.setNestedScrollingEnabled(false);
            // Pads the first item by 16 dp, converted to pixels for the current screen density.
            rv_products.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(this, 16)));
            DailyTipsProductsAdapter adapter = new DailyTipsProductsAdapter(this, products);
            rv_products.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        String slug = products.get(position).getSlug();
                        // A missing or empty slug makes the tap do nothing.
                        if (slug == null || slug.isEmpty()) return;
                        // a full product path is reduced to the part after "/products/"
                        if (slug.contains("/products")) slug = slug.split("/products/")[1];
                        // For example, a slug of shop/products/blue-shirt becomes blue-shirt
                        // before it is passed on. A slug without /products is used as it is.
                        ProductDetailsActivity.launch(DailyTipsDetailsActivity.this, slug);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Without an action bar, the up arrow and the empty title are skipped.
            if (getSupportActionBar() == null) return;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareTip() {
        try {
            // The tip is read again from the launching Intent, from the same extra that
            // populateDetails used.
            DailyTipsData tips = getIntent().getParcelableExtra("extra_tips_data");
            Utility.popupCustomShareDialog(DailyTipsDetailsActivity.this, tips.getPostShareUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_daily_tips, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, share opens the share dialog, and any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                shareTip();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
