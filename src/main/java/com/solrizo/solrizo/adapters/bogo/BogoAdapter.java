/*
 * Shows a paged list of BOGO products, each row with name, price, image and a checkbox, plus a
 * loading row wherever the list holds null. getItemViewType picks the row type from the list
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Checkbox
 * states live in a position-keyed SparseBooleanArray that the adapter owns. A tap on the checkbox
 * area only reports the requested state to the toggle listener, and the box flips only when
 * updateCheckboxState is then called for that position. Image taps go to the item click listener
 * with the row's adapter position.
 */
package com.solrizo.solrizo.adapters.bogo;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.LoadMoreBaseAdapter;
import com.solrizo.solrizo.interfaces.BogoItemToggleListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

/**
 * Adapter class to host the BOGO product items.
 */

public class BogoAdapter extends LoadMoreBaseAdapter {

    private Context context;
    private List<ProductDetails> items;
    private BogoItemToggleListener toggleListener;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Checked flags keyed by adapter position; a position never put reads as false, so every row
     * starts unchecked.
     */
    private SparseBooleanArray checkedStates;

    /**
     * View type returned for null list entries; product rows use 2.
     */
    public static final int VIEW_TYPE_LOADING = 1;

    public BogoAdapter(Context context, RecyclerView recyclerView, List<ProductDetails> items, LoadMoreListener loadMoreListener) {
        // The 4 and the load-more listener go to LoadMoreBaseAdapter together with the recycler
        // view, and their effect is decided there.
        super(recyclerView, 4, loadMoreListener);
        this.context = context;
        // The list is stored by reference, so the caller's later additions or removals show up
        // here once the adapter is notified.
        this.items = items;
        checkedStates = new SparseBooleanArray();
    }

    //setting Item click listener
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //setting Bogo item toggle listener
    public void setBogoItemToggleListener(BogoItemToggleListener bogoItemToggleListener) {
        this.toggleListener = bogoItemToggleListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        //Inflating layout depending upon the viewType
        switch (viewType) {
            case VIEW_TYPE_LOADING: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_loading, parent, false);
                vh = new LoadingViewHolder(view);
            }
                break;
            // Product row type, matching the value getItemViewType returns for non-null entries.
            case 2: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_bogo, parent, false);
                vh = new ItemViewHolder(view);
            }
                break;
            default:
                // Any type other than 1 or 2 cannot come from getItemViewType, so it fails fast
                // instead of returning a null holder.
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            //ITEM_VIEW_HOLDER
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ProductDetails item = items.get(position);
                itemViewHolder.productName.setText(item.getProductName());
                itemViewHolder.sellingPrice.setText(item.getSellingPrice());
                Picasso.with(context)
                        .load(item.getProductImage())
                        .placeholder(R.drawable.image_placeholder_solrizo).into(itemViewHolder.productImage);
                // Set on every bind because holders are recycled; without it a reused row would
                // keep the previous row's tick.
                itemViewHolder.checkBox.setChecked(checkedStates.get(position));
            } else if (holder instanceof LoadingViewHolder) {//LOADING_VIEW_HOLDER
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressHolder.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors while binding are only printed, so a bad item leaves its row partly filled
            // instead of crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //a null entry marks the loading row
    @Override
    public int getItemViewType(int position) {
        // For example, a list of product, product, null yields types 2, 2, 1, so the last row
        // shows the spinner.
        return items.get(position) == null ? VIEW_TYPE_LOADING : 2;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView productName;
        TextView sellingPrice;
        ImageView productImage;
        CheckBox checkBox;
        FrameLayout checkboxHolder;

        public ItemViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            sellingPrice = (TextView) itemView.findViewById(R.id.tv_selling_price);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_product_selector);
            checkboxHolder = (FrameLayout) itemView.findViewById(R.id.fl_checkbox_holder);

            //setting click listeners for the product image and the checkbox holder.
            productImage.setOnClickListener(this);
            checkboxHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Any clicked view other than the checkbox holder, which here can only be the
                // product image, counts as an item click.
                if (view.getId() != R.id.fl_checkbox_holder) {
                    if (itemClickListener == null) return;
                    itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
                } else {
                    if (toggleListener == null) return;
                    // Reports the position and the opposite of its current flag, so an unchecked
                    // row reports true; the stored flag itself is not changed here.
                    toggleListener.onItemToggled(getAdapterPosition(), !checkedStates.get(getAdapterPosition()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout progressHolder;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressHolder = (ConstraintLayout) itemView.findViewById(R.id.csl_listing_load_more_progress_holder);
        }
    }

    //update checkbox state
    public void updateCheckboxState(int position) {
        try {
            // Flips the flag, so a first call on a row turns false into true, then rebinds only
            // that row so its checkbox shows the new state.
            checkedStates.put(position, !checkedStates.get(position));
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
