package com.solrizo.solrizo.adapters.cart;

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
import com.solrizo.solrizo.adapters.LoadMoreBaseAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

/**
 * Adapter class involved in creating and loading the wish list product views
 * into the bottom fragment in charge of displaying the items added to wish list
 */

public class CartWishListAdapter extends LoadMoreBaseAdapter {
    private Context context;
    private List<ProductDetails> items;
    /**
     * Resolved once from the theme attributes in the constructor and reused for every bind.
     */
    private int inStockColor, outOfStockColor;
    private IRecyclerViewItemClickListener itemClickListener;


    public CartWishListAdapter(Context context, List<ProductDetails> items, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(recyclerView, 1, loadMoreListener);
        this.context = context;
        this.items = items;
        inStockColor = Utility.getAttrBasedColor(context, R.attr.domain_white_black_white);
        outOfStockColor = Utility.getAttrBasedColor(context, R.attr.domain_orange_black_orange);
    }

    //setting the component's click listener
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //method called at the time of creating the item view holders, which are responsible for holding
    //each of the views and values and displaying them to the user.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 1 is a product row. Any other type builds the horizontal loading row.
        if (viewType == 1) {
            //Creating the view holder using the cart-wish-list item row layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_cart_wish_list, parent, false);
            vh = new ItemViewHolder(view);
        } else {
            //Creating the view holder using the progress bar layout.
            //which will be displayed horizontally for this.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_load_more_progress_bar_horizontal, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    //Method used to bind the view holders with the data, viz., product title, price, image
    //and the add-to-cart state.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ProductDetails item = items.get(position);
                itemViewHolder.productTitle.setText(item.getProductName());
                itemViewHolder.productPrice.setText(item.getSellingPrice());

                Picasso.with(context)
                        .load(item.getProductImage())
                        .placeholder(R.drawable.image_placeholder_solrizo).into(itemViewHolder.productImage);

                // Only a count of exactly zero is treated as out of stock. The disabled button
                // then stops forwarding clicks, while the content holder still forwards them.
                if (item.getCountOnHand() == 0) {
                    itemViewHolder.addToCartButton.setText(context.getString(R.string.out_of_stock));
                    itemViewHolder.addToCartButton.setTextColor(outOfStockColor);
                    itemViewHolder.cartIcon.setVisibility(View.GONE);
                    itemViewHolder.addToCartButton.setEnabled(false);
                } else {
                    itemViewHolder.addToCartButton.setText(context.getString(R.string.add_to_cart));
                    itemViewHolder.addToCartButton.setTextColor(inStockColor);
                    itemViewHolder.cartIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.addToCartButton.setEnabled(true);
                }

            } else {
                // Any holder that is not an ItemViewHolder is taken to be the loading row.
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressHolder.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Method used to get the current items viewtype.
    //Returns 1 for a product item and 2 for the loading row.
    @Override
    public int getItemViewType(int position) {
        // A null entry in items marks the loading row, which gets view type 2.
        return items.get(position) == null ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    //Custom ViewHolder class to hold the view references
    //for later use in the display
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage;
        TextView productTitle, productPrice, addToCartButton;
        ImageView cartIcon;
        LinearLayout contentHolder;

        ItemViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            productTitle = (TextView) itemView.findViewById(R.id.tv_product_title);
            productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            addToCartButton = (TextView) itemView.findViewById(R.id.tv_add_to_cart);
            cartIcon = (ImageView) itemView.findViewById(R.id.iv_cart_icon);
            contentHolder = (LinearLayout) itemView.findViewById(R.id.ll_item_content_holder);
            // The content holder and the add-to-cart button share one listener. The receiver tells
            // them apart by view id.
            contentHolder.setOnClickListener(this);
            addToCartButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            // Passes getAdapterPosition() unchanged. It can be NO_POSITION (-1) while the row is
            // being removed or laid out.
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());

        }
    }


    //Custom view holder for the progress widget added at the
    //end of the recycler view, shown while the next set of items is loaded.
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout progressHolder;


        LoadingViewHolder(View itemView) {
            super(itemView);
            progressHolder = (LinearLayout) itemView.findViewById(R.id.ll_progress_bar_holder);

        }
    }


}
