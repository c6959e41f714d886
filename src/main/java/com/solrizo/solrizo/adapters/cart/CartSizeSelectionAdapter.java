package com.solrizo.solrizo.adapters.cart;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.cartpage.VariantPriceQty;

/**
 * Adapter class in charge of providing the size/quantity selection action
 * for the particular item
 */

public class CartSizeSelectionAdapter extends RecyclerView.Adapter<CartSizeSelectionAdapter.ViewHolder> {

    private IRecyclerViewItemClickListener itemClickListener;
    private List<VariantPriceQty> variants;
    /**
     * Set only in the constructor. A row shows the check icon only when its variant id equals this
     * value.
     */
    private long selectedId;

    public CartSizeSelectionAdapter(List<VariantPriceQty> variants, long selectedId) {
        this.variants = variants;
        this.selectedId = selectedId;
    }

    //setting the click listener for the view-holder.
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //Method to create and inflate the view and creating a new holder of it.
    @Override
    public CartSizeSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_size_quantity_selector, parent, false);

        //creating a new viewholder.
        return new ViewHolder(view);
    }

    //marks the selected variant and strikes through the ones out of stock
    @Override
    public void onBindViewHolder(CartSizeSelectionAdapter.ViewHolder holder, int position) {
        try {
            VariantPriceQty variant = variants.get(position);
            holder.valueText.setText(variant.getOption_value());
            if (selectedId == variant.getId()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Only exactly zero stock counts as out of stock. A disabled row does not fire its
            // click listener, so an out-of-stock variant cannot be selected.
            if (variant.getTotal_on_hand() == 0) {
                holder.valueText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.contentHolder.setEnabled(false);
            } else {
                // Replacing the flags clears a strike-through left on a recycled row by an
                // out-of-stock variant.
                holder.valueText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                holder.contentHolder.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    //creating a Custom ViewHolder class for storing the view references
    //of the view to be displayed.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView valueText;
        ImageView checkIcon;
        RelativeLayout contentHolder;

        //ViewHolder constructor.
        public ViewHolder(View view) {
            super(view);
            //fetching and caching the views for the row.
            valueText = (TextView) view.findViewById(R.id.tv_value);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check_icon);
            contentHolder = (RelativeLayout) view.findViewById(R.id.rl_content_holder);
            //adding OnClickListener to all the row view items
            //that we want to make clickable.
            contentHolder.setOnClickListener(this);
        }

        //Forwarding clicks on the row to the listener
        @Override
        public void onClick(View view) {
            //Validating the variable with null
            if (itemClickListener == null) return;
            //Raising the click event to the listener for further processing.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
