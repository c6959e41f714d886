/*
 * Shows a list of product sort choices and hands the chosen one back to the screen that started
 * it. launch starts it for a result under REQUEST_CODE_SORT_BY and passes the previously chosen
 * row. onCreate wires the close icon and then the list, whose rows come from buildSortOptions.
 * Tapping a row returns its request parameter and position with RESULT_OK, while the close icon
 * finishes with no result set.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.listing.SortByAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import models.SortOptions;

/**
 * Lets the user pick a sort option for the product listing.
 */
public class SortByActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult, so the launching activity can tell this
     * result apart from others in onActivityResult.
     */
    public static final int REQUEST_CODE_SORT_BY = 1;
    /**
     * Used in both directions: on the launch intent it names the row to preselect, and on the
     * result intent the row just picked, so a caller can pass it back on the next launch.
     */
    public static final String EXTRA_LAST_POSITION = "extra_last_position";
    public static final String EXTRA_SORT_OPTION = "extra_sort_option";

    /**
     * Errors while starting are only logged, so a failed launch leaves the caller where it was
     * with no result.
     */
    public static void launch(Activity activity, int position)
    {
        try
        {
            Intent intent = new Intent(activity, SortByActivity.class);
            intent.putExtra(EXTRA_LAST_POSITION, position);
            activity.startActivityForResult(intent, REQUEST_CODE_SORT_BY);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_sort, false);
        setupCloseIcon();
        setupSortOptions();
    }

    /**
     * Sets up the sort options list and returns the chosen option as result.
     */
    private void setupSortOptions() {

        try
        {
            // Defaults to 0, the popularity row, when the launch intent carries no position.
            int lastSelectedPosition = getIntent().getIntExtra(EXTRA_LAST_POSITION, 0);

            RecyclerView rvSortOptions = (RecyclerView) findViewById(R.id.rv_sort_options);
            rvSortOptions.setLayoutManager(new LinearLayoutManager(this));
            rvSortOptions.setNestedScrollingEnabled(false);

            final List<SortOptions> sortOptions = buildSortOptions();

            SortByAdapter sortByAdapter = new SortByAdapter(sortOptions, lastSelectedPosition);
            rvSortOptions.setAdapter(sortByAdapter);
            sortByAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View clickedView, int position) {
                    try
                    {
                        Intent intent = new Intent();
                        // The position indexes the same list the adapter shows; for example,
                        // tapping position 2 returns "pricelow" along with position 2.
                        intent.putExtra(EXTRA_SORT_OPTION, sortOptions.get(position).getSortOptionParam());
                        intent.putExtra(EXTRA_LAST_POSITION, position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }catch (Exception e){e.printStackTrace();}
                }
            });

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds the sort options with their display text and request param.
     */
    private List<SortOptions> buildSortOptions() {

        List<SortOptions> sortOptions = new ArrayList<>();
        try {

            String[] sortOptionsToShow = {getString(R.string.sort_popularity), getString(R.string.sort_new),
                    getString(R.string.sort_price_low_to_high), getString(R.string.sort_price_high_to_low)};

            // Parallel to sortOptionsToShow: index i of each array describes one option, so both
            // must keep the same length and order. A shorter params array would throw inside the
            // loop and return only the options built so far.
            String[] sortOptionParams = {"pop", "new", "pricelow", "pricehigh"};

            for (int i = 0; i < sortOptionsToShow.length; i++) {

                SortOptions sortOption = new SortOptions();
                sortOption.setSortOptionToShow(sortOptionsToShow[i]);
                sortOption.setSortOptionParam(sortOptionParams[i]);
                sortOptions.add(sortOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sortOptions;
    }

    /**
     * Closes the screen when the close icon is tapped.
     */
    private void setupCloseIcon() {
        try {
            ImageView closeIcon = (ImageView) findViewById(R.id.iv_close_icon);
            closeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishing without setResult gives the caller RESULT_CANCELED, so no sort
                    // option comes back.
                    finish();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
