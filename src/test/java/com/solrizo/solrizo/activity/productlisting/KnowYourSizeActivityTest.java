/*
 * Walks the app from a shirt on home's deals rail to a ring recommended on that shirt's page, then
 * checks the ring's size chart table and the ring-size dialog that the chart opens. The
 * ProductPage helpers carry the steps in order: fromHome loads the shirt page, row scrolls the
 * recommendations list so its first item exists, and opened waits for the next product page to
 * load. Only the dialog's label text and the circle's radius are read, so the tool is checked by
 * what it shows.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.DrawRing;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.product.ProductPage.fromHome;
import static com.solrizo.solrizo.activity.product.ProductPage.opened;
import static com.solrizo.solrizo.activity.product.ProductPage.row;
import static testsupport.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KnowYourSizeActivityTest extends AppTest {

    /**
     * From a ring's page (the shirt's "recommends" rail), the size chart: its table, and the ring tool whose
     * circle and size follow the -/+ buttons and the slider.
     */
    @Test
    public void showsTheSizeChartAndTheRingTool() {
        App app = App.startAfterOnboarding();
        // Row 2, position 1 of home's first tab is the shirt on the deals rail, whose page is
        // expected to show a recommendations card.
        ProductDetailsActivity shirt = fromHome(app, 2, 1);
        App.idleUntil(() -> shirt.findViewById(R.id.cv_recommended_products).isShown());
        // Only the first recommended item is clicked, on its content holder; row scrolls it into
        // view first so that its view holder exists.
        row((RecyclerView) shirt.findViewById(R.id.cv_recommended_products).findViewById(R.id.rv_recommended_products), 0)
                .findViewById(R.id.ll_content_holder).performClick();
        ProductDetailsActivity ring = opened(app, app.screens.size());
        ring.findViewById(R.id.tv_size_chart_action).performClick();
        KnowYourSizeActivity chart = app.waitFor(KnowYourSizeActivity.class);
        TableLayout table = chart.findViewById(R.id.tl_size_data);
        // Seven rows in all, with the header at index 0 and row 4 checked as one sample of the
        // data rows.
        assertEquals(7, table.getChildCount());
        assertEquals("Size, Diameter (mm), Circumference (mm)", cells(table, 0));
        assertEquals("9, 18.9, 59.5", cells(table, 4));

        chart.findViewById(R.id.btn_know_your_size).performClick();
        // The ring tool is a dialog, not an activity, so it is read through Robolectric's
        // latest-dialog shadow.
        Dialog tool = ShadowDialog.getLatestDialog();
        DrawRing circle = tool.findViewById(R.id.draw_ring_size);
        float smallest = circle.getRadius();
        // The tool opens at 10.0 with the circle measured here as the baseline; two increase taps
        // reach 11.0, so each tap moves the size by 0.5 and the radius grows.
        assertEquals("10.0", text(tool, R.id.tv_ring_size));
        tool.findViewById(R.id.tv_increase_size).performClick();
        tool.findViewById(R.id.tv_increase_size).performClick();
        assertEquals("11.0", text(tool, R.id.tv_ring_size));
        assertTrue(circle.getRadius() > smallest);
        ((SeekBar) tool.findViewById(R.id.seek_bar_size_controller)).setProgress(29);
        tool.findViewById(R.id.tv_increase_size).performClick();
        assertEquals("27.0", text(tool, R.id.tv_ring_size));
        tool.findViewById(R.id.tv_decrease_size).performClick();
        assertEquals("26.0", text(tool, R.id.tv_ring_size));
        tool.findViewById(R.id.btn_done).performClick();
        assertFalse(tool.isShowing());
    }

    /**
     * Joins one table row's cell texts with ", ", so row 0 gives "Size, Diameter (mm),
     * Circumference (mm)"; every child of the row must be a TextView or the cast fails.
     */
    static String cells(TableLayout table, int row) {
        TableRow cells = (TableRow) table.getChildAt(row);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) texts.append(i == 0 ? "" : ", ").append(((TextView) cells.getChildAt(i)).getText());
        return texts.toString();
    }
}
