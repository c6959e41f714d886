/*
 * Shows a list of product details as tappable rows of image, name and selling price. The caller
 * passes the list and a context at construction and may then register a click listener.
 * RecyclerView inflates rows in onCreateViewHolder and fills them in onBindViewHolder. A tap on a
 * row's content area reports the view and its adapter position to the listener. Picasso loads each
 * image and shows a placeholder until the download finishes.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class PdpRecentlyViewedAdapter extends RecyclerView.Adapter<PdpRecentlyViewedAdapter.ViewHolder> {

    /**
     * Read by position on every bind and sized by getItemCount. The adapter holds the caller's
     * list reference, so changes to that list show only after the caller notifies the adapter.
     */
    private List<ProductDetails> products;
    /**
     * Passed to Picasso on every bind to start the image load.
     */
    private Context context;
    private IRecyclerViewItemClickListener clickListener;

    public PdpRecentlyViewedAdapter(Context context, List<ProductDetails> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * This can be called at any time, or never; while the listener is null, taps are dropped.
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_recently_viewed, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Any exception while binding is printed and swallowed, and the recycled row keeps
        // whatever it showed for its last item.
        try {
            ProductDetails product = products.get(i);
            viewHolder.titleView.setText(product.getProductName());
            viewHolder.priceView.setText(product.getSellingPrice());
            Picasso.with(context)
                    .load(product.getProductImage())
                    .placeholder(R.drawable.image_placeholder_solrizo)
                    .into(viewHolder.productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Taps are caught on the content holder, not on the whole row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage;
        TextView titleView, priceView;
        LinearLayout contentHolder;

        public ViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.iv_product);
            titleView = (TextView) view.findViewById(R.id.tv_product_title);
            priceView = (TextView) view.findViewById(R.id.tv_product_price);
            contentHolder = (LinearLayout) view.findViewById(R.id.ll_content_holder);

            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
                // pending, and that value goes to the listener unchanged.
                clickListener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
