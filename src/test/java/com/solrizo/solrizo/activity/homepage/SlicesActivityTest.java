/*
 * Follows image slices from a home tile: a slice on the festive page opens a second slices page,
 * and a slice there opens a product listing. The slices page is a vertical RecyclerView of groups,
 * each row holding its own horizontal RecyclerView of items, and slice() reaches into both by
 * adapter position.
 */
package com.solrizo.solrizo.activity.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.productlisting.Browse;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;

import org.junit.Test;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;

/** Image slices from the home's tile, and where a slice leads (another slices page, then a listing). */
public class SlicesActivityTest extends AppTest {

    /** The picture of slice `item` in group `group`, once the server's slices are shown (scrolled to, as a user would). */
    private static View slice(final SlicesActivity screen, final int group, final int item) {
        final RecyclerView groups = screen.findViewById(R.id.rv_slices);
        // Scrolling is repeated inside the wait because a row only has a view holder once laid
        // out; findViewHolderForAdapterPosition gives null until both the group row and the item
        // are.
        App.idleUntil(() -> {
            groups.scrollToPosition(group);
            return items(groups, group) != null && items(groups, group).findViewHolderForAdapterPosition(item) != null;
        });
        return items(groups, group).findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.iv_slice);
    }

    private static RecyclerView items(RecyclerView groups, int group) {
        // Null when the group row is off screen or not yet bound, which slice() treats as a reason
        // to keep waiting.
        RecyclerView.ViewHolder row = groups.findViewHolderForAdapterPosition(group);
        return row == null ? null : (RecyclerView) row.itemView.findViewById(R.id.rv_slice_items);
    }

    @Test
    public void slicesLeadToMoreSlicesAndToAListing() {
        App app = Browse.home();
        Touch.tap(app.screen(), "Festive slices");

        SlicesActivity festive = app.waitFor(SlicesActivity.class);
        // Group 1, item 1 is the second slice of the second group.
        slice(festive, 1, 1).performClick();
        SlicesActivity gifts = app.waitFor(SlicesActivity.class);
        assertEquals("https://www.shop.example/api/v1/slices/gifts", gifts.getIntent().getStringExtra("extra_link_url"));
        slice(gifts, 0, 0).performClick();
        assertEquals("/women/earrings", app.waitFor(ProductListingActivity.class).getIntent().getStringExtra("extra_link_url"));
    }
}
