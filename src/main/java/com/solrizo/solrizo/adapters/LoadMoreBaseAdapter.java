/*
 * Base class for RecyclerView adapters that ask a LoadMoreListener for more data when the user
 * nears the end of the list. The constructor attaches a scroll listener. Each time the scroll
 * state changes, it reads the item count and the last visible position from a grid or linear
 * layout manager. It calls onLoadMore when the end is within visibleThreshold and loading is
 * false. Callers set loading to true while a fetch runs and back to false after it, or every later
 * state change fires the listener again.
 */
package com.solrizo.solrizo.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrizo.solrizo.interfaces.LoadMoreListener;

/**
 * The type Load more base adapter.
 */
public abstract class LoadMoreBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int visibleThreshold;
    /**
     * Starts false, so the first qualifying scroll-state change triggers a load.
     */
    private boolean loading;
    private int totalItemCount;
    private int lastVisiblePosition;
    private LoadMoreListener listener;

    /**
     * Instantiates a new Load more base adapter.
     *
     * @param recyclerView     the recycler view
     * @param visibleThreshold the visible threshold
     * @param listener         the listener
     */
    protected LoadMoreBaseAdapter(RecyclerView recyclerView, int visibleThreshold, LoadMoreListener listener) {
        this.visibleThreshold = visibleThreshold;
        this.listener = listener;
        attachScrollListener(recyclerView);
    }

    /**
     * Sets loading.
     *
     * @param loading the loading
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        try {
            // The layout manager is read once, here. If none is set yet, neither branch below
            // matches and both counts stay 0, so 0 <= 0 + threshold holds and, with a non-negative
            // threshold, every state change asks for more while not loading.
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        if (layoutManager instanceof GridLayoutManager) {
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            totalItemCount = gridLayoutManager.getItemCount();
                            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        }
                        // Example: with 20 items, a threshold of 5 and last visible position 15,
                        // 20 <= 20 fires a load; at position 14, 20 <= 19 does not.
                        if (!loading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                            if (listener == null) return;
                            listener.onLoadMore();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
