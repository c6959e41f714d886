/*
 * Shows products as image-and-price tiles, using the same row layout as the trending-products
 * list, and reports tile clicks to a listener. The holder's bind fills each row by reading the
 * product at that position from the constructor's list and loading its image with Picasso. A null
 * list counts as empty, and a failure while binding one row is printed rather than thrown. Clicks
 * are caught on the tile's inner content layout, not on the whole row view.
 */
package com.solrizo.solrizo.adapters.search;

import android.support.annotation.NonNull;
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

import models.responsemodel.productdetails.ProductDetails;

public class SearchRecentProductsAdapter
        extends RecyclerView.Adapter<SearchRecentProductsAdapter.ViewHolder>{

    private IRecyclerViewItemClickListener recyclerViewItemClickListener;
    private List<ProductDetails> products;

    public SearchRecentProductsAdapter(List<ProductDetails> products) {
        this.products = products;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_search_trending_products,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bind is never asked for a position in that case.
        return products == null ? 0:products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView productImage;
        private TextView sellingPrice;
        private ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            sellingPrice = itemView.findViewById(R.id.tv_selling_price);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            contentHolder.setOnClickListener(this);
        }

        void bind(int position) {
            // Any exception here, such as a product with missing fields or a position past the
            // list's end, is printed, and the views keep whatever an earlier bind put in them.
            try {
                ProductDetails product = products.get(position);

                sellingPrice.setText(product.getSellingPrice());
                // Takes the context from the row itself; the placeholder shows until Picasso
                // delivers the image, and a new load into a recycled tile replaces its earlier
                // pending load.
                Picasso.with(itemView.getContext())
                        .load(product.getProductImage())
                        .placeholder(R.drawable.image_placeholder_solrizo)
                        .into(productImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickListener == null) return;

            // The position may be NO_POSITION (-1) when the tile has just been removed from the
            // adapter's data.
            recyclerViewItemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
