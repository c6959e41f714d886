/*
 * Renders selectable size chips from stock data. Sizes with a quantity of 0 are greyed and
 * disabled, and the chosen size is drawn solid in the theme colour. The caller marks a choice
 * through setSelectedPosition, which redraws every row. onBindViewHolder then picks each row's
 * text colour and background from its stock, the selection and the subdomain held in
 * SharedPreferenceData. A tap on a chip reports its adapter position to the registered click
 * listener.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.productdetails.StockSizeData;

public class PdpSizeSelectionAdapter extends RecyclerView.Adapter<PdpSizeSelectionAdapter.ViewHolder> {

    private List<StockSizeData> sizes;
    /**
     * Used to resolve theme attribute colours through Utility.getAttrBasedColor.
     */
    private Context context;
    private IRecyclerViewItemClickListener clickListener;
    /**
     * -1 means no size is chosen. It never matches a row index, so every in-stock row draws
     * unselected.
     */
    private int selectedPosition = -1;

    public PdpSizeSelectionAdapter(Context context, List<StockSizeData> sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so in one pass the previous chip loses its fill and
     * the new one gains it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_pdp_size_selection, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Exceptions are printed and swallowed, so a failed bind leaves the recycled chip styled
        // for its previous size.
        try {
            StockSizeData sizeData = sizes.get(i);
            viewHolder.sizeView.setText(sizeData.getSize());
            // Only a quantity of exactly 0 takes this branch; any other value counts as in stock.
            // A disabled TextView does not deliver taps to its click listener.
            if (sizeData.getQty() == 0) {
                viewHolder.sizeView.setEnabled(false);
                viewHolder.sizeView.setTextColor(Utility.getAttrBasedColor(context, R.attr.domain_grey_gold_grey));
                viewHolder.sizeView.setBackgroundResource(R.drawable.out_of_stock_size_shape_pdp);
            } else {
                // The chip is re-enabled explicitly because a recycled holder may have been
                // disabled for an out-of-stock size.
                viewHolder.sizeView.setEnabled(true);
                // Selection is checked only for in-stock rows, so a selected index that falls on
                // an out-of-stock size still draws greyed.
                if (i == selectedPosition) {
                    viewHolder.sizeView.setTextColor(Utility.getAttrBasedColor(context, R.attr.domain_white_black_white));
                    viewHolder.sizeView.setBackgroundResource(R.drawable.circular_solid_shape_product_size_pdp_solrizo);
                    // The tint is applied after setBackgroundResource so that it colours the new
                    // solid drawable rather than the one just replaced.
                    Utility.setDrawableColor(viewHolder.sizeView.getBackground(),
                            Utility.getAttrBasedColor(context,R.attr.domain_solrizo_gold_navrang));
                } else {
                    viewHolder.sizeView.setTextColor(Utility.getAttrBasedColor(context, R.attr.domain_black_gold_navrang));
                    // Only the solrizo check ignores case. studio and navrang must match exactly,
                    // and a null or unknown subdomain falls back to the solrizo outline.
                    if (SharedPreferenceData.getSubDomain()!=null && SharedPreferenceData.getSubDomain().toLowerCase().equals("solrizo")) {
                        viewHolder.sizeView.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_solrizo);
                    } else if (SharedPreferenceData.getSubDomain()!=null && SharedPreferenceData.getSubDomain().equals("studio")) {
                        viewHolder.sizeView.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_studio);
                    }else if (SharedPreferenceData.getSubDomain()!=null && SharedPreferenceData.getSubDomain().equals("navrang")) {
                        viewHolder.sizeView.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_navrang);
                    } else {
                        viewHolder.sizeView.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_solrizo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sizeView;

        public ViewHolder(View view) {
            super(view);
            sizeView = (TextView) view.findViewById(R.id.tv_size);

            // The listener is attached to the size text itself, which is the view that gets
            // disabled when stock is 0.
            sizeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            // The position is read at tap time and can be -1 if the row is being removed.
            clickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
