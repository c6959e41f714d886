/*
 * Binds a list of orders to rows that show the order date, the order number, up to two action
 * labels and a horizontal, paged strip of line items driven by a nested
 * OrderHistoryLineItemAdapter. A null entry in the order list becomes a progress row instead of an
 * order row. The constructor attaches a scroll listener that calls the load-more listener once the
 * last item comes into view and then sets a loading flag, so further requests wait until the
 * caller calls setLoading(false). Taps on the action labels, the row body and a line item's body
 * all reach the one click listener with the order's adapter position.
 */
package com.solrizo.solrizo.adapters.orders.orderhistory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.decoration.CircleIndicatorDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.orderhistory.LineItem;
import models.responsemodel.orderhistory.Order;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by each ItemViewHolder for its nested layout manager and line-item adapter, which is
     * why the view holders are inner classes.
     */
    private Context context;

    /**
     * Held by reference and read directly by getItemCount, getItemViewType and the bind code, so
     * the caller changes it and then notifies the adapter.
     */
    private List<Order> orders;

    private IRecyclerViewItemClickListener itemClickListener;

    private LoadMoreListener loadMoreListener;

    /**
     * Refreshed from the layout manager on each scroll state change and read only by the load-more
     * check.
     */
    private int lastVisiblePosition, totalItemCount;

    /**
     * Blocks repeated onLoadMore calls: it is set to true after a request and cleared only through
     * setLoading.
     */
    private boolean loading;

    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * With 1, a list of 10 triggers loading only when position 9 is visible (10 <= 9 + 1). At
     * position 8 the check is 10 <= 9, which is false.
     */
    private int visibleThreshold = 1;

    /**
     * Resolved once from the theme attribute and used as the active dot colour of every row's
     * indicator decoration.
     */
    private int goldColor;

    public OrderHistoryAdapter(final Context context, List<Order> orders, RecyclerView recyclerView) {

        this.context = context;
        this.orders = orders;

        // The RecyclerView needs its LinearLayoutManager set before this adapter is built. Another
        // manager type fails the cast and is caught, so no listener is added, and a null manager
        // makes every later check throw inside the listener.
        setupScrollListener(recyclerView);

        goldColor = Utility.getAttrBasedColor(context, R.attr.domain_solrizo_gold_navrang);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void setupScrollListener(RecyclerView recyclerView) {
        try {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        // This runs on scroll state changes such as settling or idle, not on every
                        // pixel of scrolling.
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (!loading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {

                            // Returning here leaves loading false, so the check runs again on the
                            // next state change once a listener is set.
                            if (loadMoreListener == null)
                                return;

                            loadMoreListener.onLoadMore();
                            // The flag is set after onLoadMore returns, so a setLoading(false)
                            // made synchronously inside onLoadMore is overwritten; clear it only
                            // once the new data is in.
                            loading = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the owner after a page has loaded (or failed) so that the next scroll to the end
     * can request another page.
     */
    public void setLoading(boolean loading) {

        this.loading = loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than VIEW_TYPE_ITEM, in practice VIEW_TYPE_ITEM + 1 from getItemViewType,
        // gets the progress bar layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order_history, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_load_more_progress_bar, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            if (holder instanceof ItemViewHolder) {

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                Order order = orders.get(position);
                List<String> orderActions = order.getOrderActions();

                itemViewHolder.dateText.setText(order.getOrderDate());
                itemViewHolder.numberText.setText(order.getOrderNumber());

                // Actions appear only when the list is non-empty and the order can be modified;
                // otherwise the whole actions row is hidden.
                if (orderActions != null && !orderActions.isEmpty() && order.canModifyOrder()) {

                    // With a single action, a hidden one removes the whole actions row. For
                    // example, ["Reorder"] hides the row, while ["Track shipment"] shows "TRACK
                    // SHIPMENT" in the first label.
                    if (orderActions.size() == 1) {

                        String action = orderActions.get(0);
                        if (isHiddenAction(action)) {
                            itemViewHolder.actionsHolder.setVisibility(View.GONE);
                        } else {
                            itemViewHolder.actionsHolder.setVisibility(View.VISIBLE);
                            itemViewHolder.action1Text.setVisibility(View.VISIBLE);
                            itemViewHolder.action1Text.setText(action.toUpperCase());
                            itemViewHolder.action2Text.setVisibility(View.GONE);
                        }
                    } else {

                        // Only the first two actions are read. The actions row stays visible even
                        // when both are hidden, so ["REORDER", "reorder"] leaves an empty visible
                        // row.
                        String action1 = orderActions.get(0);
                        String action2 = orderActions.get(1);

                        itemViewHolder.actionsHolder.setVisibility(View.VISIBLE);

                        if (isHiddenAction(action1))
                            itemViewHolder.action1Text.setVisibility(View.GONE);
                        else {
                            itemViewHolder.action1Text.setVisibility(View.VISIBLE);
                            itemViewHolder.action1Text.setText(action1.toUpperCase());
                        }

                        if (isHiddenAction(action2))
                            itemViewHolder.action2Text.setVisibility(View.GONE);
                        else {
                            itemViewHolder.action2Text.setVisibility(View.VISIBLE);
                            itemViewHolder.action2Text.setText(action2.toUpperCase());
                        }
                    }
                } else {
                    itemViewHolder.actionsHolder.setVisibility(View.GONE);
                }

                // The nested adapter skips its refresh when it is handed the same list instance it
                // already holds.
                itemViewHolder.lineItemAdapter.addLineItems(order.getLineItems(), order.getExpectedDeliveryDate());
                // Runs on every bind because a recycled holder may still carry the dot decoration
                // from a previous order.
                itemViewHolder.setUpIndicators(order.getLineItems());

            } else if (holder instanceof LoadingViewHolder) {

                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.itemView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure, such as a null line-item list, is logged and leaves the row partly
            // bound with values from its last use.
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case. REORDER is never shown, and every other action is shown.
     * A null action throws inside the try and is treated as hidden.
     */
    private boolean isHiddenAction(String action) {

        try {
            switch (action.toUpperCase()) {
                case "REORDER":

                    return true;
                case "TRACK SHIPMENT":

                    return false;
                default:

                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public int getItemViewType(int position) {

        // The caller appends null to show the progress row at that position. Every non-null entry
        // is an order row.
        if (orders.get(position) == null) {
            return VIEW_TYPE_ITEM + 1;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Builds the nested horizontal line-item list once per holder and routes clicks from both
     * levels to the outer listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateText, numberText;

        TextView action1Text, action2Text;
        LinearLayout actionsHolder;

        RelativeLayout contentHolder;

        RecyclerView lineItemsView;

        OrderHistoryLineItemAdapter lineItemAdapter;

        CircleIndicatorDecoration indicatorDecoration;

        public ItemViewHolder(View itemView) {

            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tv_order_date);
            numberText = (TextView) itemView.findViewById(R.id.tv_order_number);
            action1Text = (TextView) itemView.findViewById(R.id.tv_post_order_action_1);
            action2Text = (TextView) itemView.findViewById(R.id.tv_post_order_action_2);

            actionsHolder = (LinearLayout) itemView.findViewById(R.id.ll_order_actions_holder);

            contentHolder = (RelativeLayout) itemView.findViewById(R.id.rl_content_holder);

            lineItemsView = (RecyclerView) itemView.findViewById(R.id.rv_line_items);
            lineItemsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Turning off nested scrolling keeps the horizontal strip from taking part in the
            // parent list's nested scroll.
            lineItemsView.setNestedScrollingEnabled(false);

            // attaches snap helper to the recycler view
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(lineItemsView);

            lineItemAdapter = new OrderHistoryLineItemAdapter(context);
            lineItemsView.setAdapter(lineItemAdapter);

            action1Text.setOnClickListener(this);
            action2Text.setOnClickListener(this);
            contentHolder.setOnClickListener(this);

            // Child clicks are split by view id. A line item's body reports the order's position
            // to the outer listener, and its action label looks up the tapped line item by the
            // child position.
            lineItemAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int childPosition) {
                    try {
                        int id = view.getId();
                        switch (id) {
                            case R.id.rl_content_holder:

                                if (itemClickListener != null)
                                    itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
                                break;
                            case R.id.tv_post_order_line_item_action:

                                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
                                // the layout is changing; orders.get(-1) then throws and is
                                // caught.
                                Order order = orders.get(getAdapterPosition());
                                LineItem lineItem = order.getLineItems().get(childPosition);

                                handleLineItemAction(lineItem);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Shared by both action labels and the row body; the listener tells them apart by the
         * view's id.
         */
        @Override
        public void onClick(View v) {

            if (itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }

        /**
         * The old decoration is removed first so that a recycled holder never stacks two sets of
         * dots. Lists of zero or one item get no dots.
         */
        public void setUpIndicators(List<LineItem> lineItems) {

            try {

                if (indicatorDecoration != null) {
                    lineItemsView.removeItemDecoration(indicatorDecoration);
                    indicatorDecoration = null;
                }

                if (lineItems.size() <= 1)
                    return;

                CircleIndicatorDecoration decoration = new CircleIndicatorDecoration.Builder()
                        .setActiveDotColor(goldColor)
                        .build();
                lineItemsView.addItemDecoration(decoration);
                indicatorDecoration = decoration;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    private void handleLineItemAction(LineItem lineItem) {
    }
}
