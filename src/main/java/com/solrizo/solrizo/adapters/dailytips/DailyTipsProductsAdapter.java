/*
 * Shows the products of a daily tip as images in a RecyclerView, loading each image URL with
 * Picasso. Row taps are reported with their position to an optional listener. The list is kept by
 * reference, so its size at each getItemCount call decides how many rows there are.
 */
package com.solrizo.solrizo.adapters.dailytips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.dailytips.DailyTipsProducts;

public class DailyTipsProductsAdapter extends RecyclerView.Adapter<DailyTipsProductsAdapter.ViewHolder>
{
    private List<DailyTipsProducts> products;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Kept for Picasso, which needs a Context; onCreateViewHolder uses the parent's context
     * instead.
     */
    private Context context;

    public DailyTipsProductsAdapter(Context context, List<DailyTipsProducts> products)
    {
        this.context = context;
        this.products = products;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_item_daily_tips_products, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        try
        {
            DailyTipsProducts dailyTipsProducts = products.get(position);
            // The placeholder shows until the image arrives. Picasso cancels any earlier request
            // into the same recycled ImageView.
            Picasso.with(context).load(dailyTipsProducts.getImageUrl()).
                    placeholder(R.drawable.image_placeholder_solrizo).
                    into(holder.productImage);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return products.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView productImage;

        public ViewHolder(View itemView)
        {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            // The whole row is clickable, and getAdapterPosition in onClick gives the position at
            // tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (itemClickListener == null)
                return;

            itemClickListener.onRecyclerViewItemClick(view, this.getAdapterPosition());
        }
    }
}
