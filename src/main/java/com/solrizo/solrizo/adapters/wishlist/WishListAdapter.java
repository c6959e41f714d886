/*
 * Shows wish-list products as rows with an image, name, price and move-to-cart control, plus
 * progress rows for load-more. getItemViewType picks the type from the list: 1 for a product,
 * VIEW_TYPE_LOADING otherwise. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it according to the holder class. The RecyclerView, loading type and
 * load-more listener go to LoadMoreBaseAdapter. Taps on a row, its remove icon or its move-to-cart
 * text go to an optional click listener along with the adapter position.
 */
package com.solrizo.solrizo.adapters.wishlist;

import android.content.Context;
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
import com.solrizo.solrizo.adapters.LoadMoreBaseAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class WishListAdapter extends LoadMoreBaseAdapter {

    /**
     * Given to the base adapter so it can recognise loading rows; it differs from the product type
     * 1.
     */
    public static final int VIEW_TYPE_LOADING = 2;
    /**
     * Held by reference, so the caller's later additions and removals show up after a notify call.
     */
    private List<ProductDetails> products;
    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;

    public WishListAdapter(Context context, List<ProductDetails> products, RecyclerView recyclerView,
                           LoadMoreListener loadMoreListener) {
        super(recyclerView, VIEW_TYPE_LOADING, loadMoreListener);
        this.context = context;
        this.products = products;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, including VIEW_TYPE_LOADING, gets the progress-bar layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_wish_list, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_load_more_progress_bar,
                    parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Indexes the same list with the same position that getItemViewType used, so an
                // ItemViewHolder always meets a non-null entry here.
                ProductDetails productDetails = products.get(position);
                itemViewHolder.titleView.setText(productDetails.getProductName());
                itemViewHolder.priceView.setText(productDetails.getSellingPrice());

                // Picasso shows the placeholder until the image arrives; a new load into the same
                // ImageView replaces any earlier request from a recycled row.
                Picasso.with(context).load(productDetails.getProductImage()).placeholder(R.drawable.image_placeholder_solrizo)
                        .into(itemViewHolder.productImage);

                // Both branches set the text, colour, icon visibility and enabled state, because a
                // recycled holder carries the previous product's state. Without this, a row reused
                // from an out-of-stock product would stay disabled for a stocked one.
                if (productDetails.getCountOnHand() == 0) {
                    itemViewHolder.moveToCartView.setText(context.getString(R.string.out_of_stock));
                    itemViewHolder.moveToCartView.setTextColor(context.getResources().getColor(R.color.color_orange));
                    itemViewHolder.cartIcon.setVisibility(View.GONE);
                    // A disabled view performs no click, so onClick never fires for move-to-cart
                    // on a row with zero stock.
                    itemViewHolder.moveToCartView.setEnabled(false);
                } else {
                    itemViewHolder.moveToCartView.setText(context.getString(R.string.move_to_cart));
                    itemViewHolder.moveToCartView.setTextColor(context.getResources().getColor(R.color.white));
                    itemViewHolder.cartIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.moveToCartView.setEnabled(true);
                }
            } else {
                ((LoadingViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failed bind is only printed; the row stays as it was last drawn.
            e.printStackTrace();
        }
    }

    /**
     * The result feeds onCreateViewHolder's viewType; a position past the list end throws here.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the load-more progress row
        return products.get(position) == null ? VIEW_TYPE_LOADING : 1;
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, so each progress row takes a position.
        return products.size();
    }

    /**
     * Three views share one handler; the listener tells them apart by the view it receives.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        ImageView removeIcon;
        TextView titleView;
        TextView priceView;
        TextView moveToCartView;
        ImageView cartIcon;
        ConstraintLayout contentHolder;

        public ItemViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product_image);
            removeIcon = itemView.findViewById(R.id.iv_remove_icon);
            titleView = itemView.findViewById(R.id.tv_product_title);
            priceView = itemView.findViewById(R.id.tv_product_price);
            moveToCartView = itemView.findViewById(R.id.tv_move_to_cart);
            cartIcon = itemView.findViewById(R.id.iv_cart_icon);
            contentHolder = itemView.findViewById(R.id.csl_item_content_holder);

            contentHolder.setOnClickListener(this);
            removeIcon.setOnClickListener(this);
            moveToCartView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION during
                // removal.
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds no fields; binding only makes its itemView visible.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
