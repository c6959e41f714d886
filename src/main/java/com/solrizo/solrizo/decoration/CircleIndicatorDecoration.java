/*
 * Draws a row of page dots centred in a strip that is reserved below every item of a horizontal
 * RecyclerView. getItemOffsets reserves the strip, and onDrawOver paints one dot per adapter item
 * after the children are drawn, so the dots sit on top. The active dot comes from the
 * LinearLayoutManager's first visible item. Sizes are fixed multiples of the system display
 * density, set once when the class loads.
 */
package com.solrizo.solrizo.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Page dots under a horizontal list, one per item, with the dot of the item most in view drawn in
 * the active colour. The list gets a strip of space below its items to hold them.
 */
public class CircleIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private static final int INACTIVE_DOT_COLOR = 0x66888888;

    private final int indicatorHeight = (int) (DP * 16);
    private final float dotRadius = DP * 3;
    private final float dotGap = DP * 6;
    private final int activeDotColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CircleIndicatorDecoration(int activeDotColor) {
        this.activeDotColor = activeDotColor;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same bottom offset, so a horizontal list grows by one strip height
        // and the dots have room under all items.
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With zero or one item no dots are drawn, but the strip from getItemOffsets is still
        // reserved.
        if (itemCount <= 1) {
            return;
        }
        float step = dotRadius * 2 + dotGap;
        // The dots span step times the item count, less one trailing gap. With a density of 1, the
        // radius is 3, the gap 6 and the step 12, so 5 items are 54 wide; in a 300-wide list,
        // startX = (300 - 54) / 2 + 3 = 126, and the centres are 126, 138 … 174.
        float startX = (parent.getWidth() - (step * itemCount - dotGap)) / 2f + dotRadius;
        float y = parent.getHeight() - indicatorHeight / 2f;
        int active = findActivePosition(parent, itemCount);
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? activeDotColor : INACTIVE_DOT_COLOR);
            canvas.drawCircle(startX + i * step, y, dotRadius, paint);
        }
    }

    /**
     * The first visible item, or the next one once less than half of the first is still in view.
     */
    private int findActivePosition(RecyclerView parent, int itemCount) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return 0;
        }
        View firstView = layoutManager.findViewByPosition(first);
        // The right edge is in list coordinates. For a 300-wide item whose right edge is at 140,
        // less than half of the item is visible, so the next item becomes active.
        if (firstView != null && firstView.getRight() < firstView.getWidth() / 2) {
            first++;
        }
        // The clamp keeps the increment above from pointing past the last dot.
        return Math.min(first, itemCount - 1);
    }

    public static class Builder {
        private int activeDotColor = Color.DKGRAY;

        public Builder setActiveDotColor(int activeDotColor) {
            this.activeDotColor = activeDotColor;
            return this;
        }

        public CircleIndicatorDecoration build() {
            return new CircleIndicatorDecoration(activeDotColor);
        }
    }
}
