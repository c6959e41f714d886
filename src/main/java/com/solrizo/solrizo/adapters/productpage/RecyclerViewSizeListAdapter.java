/*
 * Binds a list of sizes into chips using a row layout chosen by the caller. The views are held by
 * RecyclerViewProductSizeList. Each bind styles the chip from its quantity and the selected index,
 * then sets the size text and attaches a fresh click handler that reports the bound position. The
 * caller sets the selection with setPositionSelected and must refresh the adapter itself for the
 * change to show.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.ViewHolders.RecyclerViewProductSizeList;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;

import models.productdetailpage.SizeModel;

public class RecyclerViewSizeListAdapter extends RecyclerView.Adapter<RecyclerViewProductSizeList> {

    ArrayList<SizeModel> sizes;
    Context context;
    /**
     * Integer.MAX_VALUE means nothing is selected, since no row index reaches it.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    private IRecyclerViewItemClickListener clickListener;
    /**
     * The layout resource inflated for each row comes from the caller, which lets the same adapter
     * serve different chip layouts.
     */
    private int itemLayoutId;

    public RecyclerViewSizeListAdapter(Context context, ArrayList<SizeModel> sizes, int itemLayoutId) {
        this.sizes = sizes;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public RecyclerViewProductSizeList onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not the parent's.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);

        return new RecyclerViewProductSizeList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewProductSizeList holder, final int position) {

        // Only a quantity above 0 counts as in stock; 0 or less takes the greyed branch.
        if(sizes.get(position).getQty()>0){
            if (selectedPosition == position) {
                holder.tv_size.setTextColor(Utility.getAttrBasedColor(context,R.attr.domain_white_black_white));
                holder.tv_size.setBackgroundResource(R.drawable.circular_solid_shape_product_size_pdp_solrizo);
                // The tint follows the setBackgroundResource call so it colours the new solid
                // drawable.
                Utility.setDrawableColor(holder.tv_size.getBackground(), Utility.getAttrBasedColor(context, R.attr.domain_solrizo_gold_navrang));
            } else {
                holder.tv_size.setTextColor(Utility.getAttrBasedColor(context, R.attr.domain_black_gold_navrang));
                // Only solrizo is compared ignoring case. A null or unrecognised subdomain gets the
                // solrizo outline.
                if (SharedPreferenceData.getSubDomain() != null && SharedPreferenceData.getSubDomain().toLowerCase().equals("solrizo")) {
                    holder.tv_size.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_solrizo);
                } else if (SharedPreferenceData.getSubDomain() != null && SharedPreferenceData.getSubDomain().equals("studio")) {
                    holder.tv_size.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_studio);
                }else if (SharedPreferenceData.getSubDomain() != null && SharedPreferenceData.getSubDomain().equals("navrang")) {
                    holder.tv_size.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_navrang);
                }  else {
                    holder.tv_size.setBackgroundResource(R.drawable.circular_stroke_shape_product_size_pdp_solrizo);
                }
            }
        }else{
            holder.tv_size.setTextColor(Utility.getAttrBasedColor(context,R.attr.domain_grey_gold_grey));
            // Focus and click are turned off on tv_size only; the row's tap handler is set on
            // ll_size below.
            holder.tv_size.setFocusable(false);
            holder.tv_size.setClickable(false);
            holder.tv_size.setBackgroundResource(R.drawable.out_of_stock_size_shape_pdp);
        }


        holder.tv_size.setText(sizes.get(position).getSizeNumber());
        // The handler captures the position at bind time and replaces any handler from an earlier
        // bind of this holder.
        holder.ll_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRecyclerViewItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.sizes.size();
    }

    /**
     * Only stores the index. Rows pick it up when they are next bound, so the caller must trigger
     * a refresh such as notifyDataSetChanged.
     */
    public void setPositionSelected(int position) {
        selectedPosition = position;
    }

    /**
     * This must be called before any row is tapped, because the tap handler calls the listener
     * directly.
     */
    public void setItemClicked(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
