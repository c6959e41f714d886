/*
 * Shows trending products as image-and-price tiles and reports clicks on each tile's content
 * layout to a listener. It follows the trending-categories adapter: a Context kept for Picasso, a
 * list read by position at bind time, bind failures printed and swallowed, and clicks passed on
 * with the adapter position. The row layout and view ids are the same ones the recent-products
 * adapter inflates.
 */
package com.solrizo.solrizo.adapters.search;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.search.TrendingProducts;

public class SearchTrendingProductsAdapter
        extends RecyclerView.Adapter<SearchTrendingProductsAdapter.ViewHolder>{

    /**
     * Held only for Picasso loads; inflation takes the parent's context.
     */
    private Context context;
    private List<TrendingProducts> products;
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;

    public SearchTrendingProductsAdapter(Context context, List<TrendingProducts> products) {
        this.context = context;
        this.products = products;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_search_trending_products,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // A position beyond the list's end, or a product whose fields break setText or
            // Picasso, ends in the catch, leaving this holder's old price and image in place.
            TrendingProducts product = products.get(position);

            holder.sellingPrice.setText(product.getSellingPrice());

            Picasso.with(context)
                    .load(product.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_solrizo)
                    .into(holder.productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, since there is no null guard as in the recent-products adapter.
        return products.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage;
        TextView sellingPrice;
        ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.iv_product);
            sellingPrice = itemView.findViewById(R.id.tv_selling_price);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickListener == null) return;

            // The position may be NO_POSITION (-1) if the tile has left the adapter's data when it
            // is tapped.
            recyclerViewItemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
