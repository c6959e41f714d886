/*
 * Shows price adjustments as label and amount rows, one row per AdjustmentData entry, taken by
 * position from the list given to the constructor. Rows have no click handling.
 */
package com.solrizo.solrizo.adapters.orders.ordermodification;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.cartpage.AdjustmentData;

public class PriceDetailsAdapter extends RecyclerView.Adapter<PriceDetailsAdapter.ViewHolder> {
    private List<AdjustmentData> adjustments;

    public PriceDetailsAdapter(List<AdjustmentData> adjustments) {
        // The list is kept by reference, so the owner must notify the adapter after changing it.
        this.adjustments = adjustments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_price_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            AdjustmentData adjustment = adjustments.get(position);
            holder.label.setText(adjustment.getLabel());
            // The amount is shown as the preformatted text from getDisplayAmount, so this adapter
            // does no number formatting. A failure on one row is printed and leaves that row
            // partly bound.
            holder.value.setText(adjustment.getDisplayAmount());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return adjustments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView value;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.tv_adjustment_label);
            value = (TextView)itemView.findViewById(R.id.tv_adjustment_value);
        }
    }
}
