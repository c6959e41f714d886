/*
 * Feeds a RecyclerView with label and value rows from a list of OrderData, showing only the first
 * rows until toggleExpand flips the expanded flag and asks the list to redraw. getItemCount reads
 * that flag on each layout pass, so the number of rows that onBindViewHolder fills follows every
 * toggle.
 */
package com.solrizo.solrizo.adapters.thankyou;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.thankyoupage.OrderData;

public class OrderDataAdapter extends RecyclerView.Adapter<OrderDataAdapter.ViewHolder> {

    private List<OrderData> items;
    /**
     * Starts false, so a new adapter begins collapsed.
     */
    private boolean expanded;

    public OrderDataAdapter(List<OrderData> items) {
        this.items = items;
    }

    public void toggleExpand() {
        expanded = !expanded;
        // The row count from getItemCount changes with the flag, so the full refresh is needed;
        // without it the RecyclerView keeps showing the old number of rows.
        OrderDataAdapter.this.notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order_data, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any failure while reading the item or setting text is printed, and the row keeps
        // whatever text its recycled holder showed before.
        try {
            OrderData orderData = items.get(position);
            holder.labelView.setText(orderData.getLabel());
            holder.valueView.setText(orderData.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed: show at most two rows
        int defaultSize = 2;
        // Worked example: with 5 items, collapsed gives 2 and expanded gives 5; with 1 item both
        // give 1. The list must be non-null, since size() is called unguarded.
        int returningSize = expanded ? items.size() :
                defaultSize > items.size() ? items.size() : defaultSize;
        return returningSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
