/*
 * Checks the offsets GridSpacingItemDecoration gives cells in a three-column GridLayoutManager,
 * both with and without edge spacing. A real RecyclerView is measured and laid out at 330x1000,
 * and the resulting child positions are read back. The cells have MATCH_PARENT width, so each
 * cell's width is what is left of its column once the decoration's left and right offsets are
 * taken out.
 */
package com.solrizo.solrizo.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    /** Lays out six 50px-high cells in a 330px-wide grid of three columns with 30px spacing. */
    private RecyclerView layOutGrid(boolean includeEdge) {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The span count given to the decoration must match the layout manager's three columns, or
        // the per-column offsets would not line up.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, includeEdge));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(context);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 330, 1000);
        // A 1000px-tall grid easily fits two 50px rows plus spacing, so all six cells get laid out
        // as children.
        assertEquals(6, recyclerView.getChildCount());
        return recyclerView;
    }

    @Test
    public void withEdgesEveryGapAndEdgeIsTheSpacingAndCellsAreEqual() {
        RecyclerView grid = layOutGrid(true);
        // With edges there are four 30px gaps across 330px, which leaves 210 / 3 = 70 per cell.
        // The lefts are therefore 30, 30+70+30 = 130, and 230.
        int[] lefts = {30, 130, 230};
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(70, cell.getWidth());
            assertEquals(lefts[i % 3], cell.getLeft());
            // The second row starts at 30 (top edge) + 50 (first row) + 30 (gap) = 110.
            assertEquals(i < 3 ? 30 : 110, cell.getTop());
        }
    }

    @Test
    public void withoutEdgesOnlyTheGapsBetweenCellsAreSpaced() {
        RecyclerView grid = layOutGrid(false);
        // Without edges only the two inner gaps count: 330 - 60 = 270, and 270 / 3 = 90 per cell.
        // The lefts are 0, 90+30 = 120, and 240, and the second row's top is 50 + 30 = 80.
        int[] lefts = {0, 120, 240};
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(90, cell.getWidth());
            assertEquals(lefts[i % 3], cell.getLeft());
            assertEquals(i < 3 ? 0 : 80, cell.getTop());
        }
    }
}
