package com.solrizo.solrizo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a lead padding before the first item of a horizontal list, so the row starts indented
 * while later items scroll under the edge.
 */
public class FirstItemPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    /**
     * padding is in pixels.
     */
    public FirstItemPaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = padding;
        }
    }
}
