/*
 * Shows the selected BOGO products as narrow cards, each with name, price and image, read from a
 * SparseArray the caller supplies. Row position maps to the array's index order through keyAt, and
 * a tap on a card passes the view and its adapter position to the item click listener when one is
 * set.
 */
package com.solrizo.solrizo.adapters.bogo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import models.responsemodel.productdetails.ProductDetails;

/**
 * Adapter class for the selected BOGO items.
 */

public class SelectedBogoItemsAdapter extends RecyclerView.Adapter<SelectedBogoItemsAdapter.ViewHolder> {

    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Held by reference, not copied, so the caller's puts and removes are what this list shows
     * after it is notified.
     */
    private SparseArray<ProductDetails> selectedItems;

    public SelectedBogoItemsAdapter(Context context, SparseArray<ProductDetails> selectedItems) {
        this.context = context;
        this.selectedItems = selectedItems;
    }

    //setting the item click listener.
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SelectedBogoItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_selected_bogo_product, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Each card is 40% of the parent's measured width, so a 1000 px wide list gives 400 px
        // cards and shows about two and a half at once. The params exist because the view was
        // inflated against the parent.
        layoutParams.width = (int) (parent.getMeasuredWidth() * 0.4);
        //creating the new view holder.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedBogoItemsAdapter.ViewHolder holder, int position) {
        try {
            //assigning values to the view holder, accordingly.
            ProductDetails product = selectedItems.get(selectedItems.keyAt(position));
            holder.productName.setText(product.getProductName());
            holder.sellingPrice.setText(product.getSellingPrice());
            Picasso.with(context)
                    .load(product.getProductImage())
                    .placeholder(R.drawable.image_placeholder_solrizo).into(holder.productImage);
        } catch (Exception e) {
            // Bind errors are only printed, so a bad entry leaves that card with whatever values
            // it held before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Equals the number of keys, so every position from 0 to size minus 1 is a valid index for
        // keyAt.
        return selectedItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView productName, sellingPrice;
        ImageView productImage;

        //ViewHolder for each of the row.
        public ViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.tv_product_name);
            sellingPrice = (TextView) view.findViewById(R.id.tv_selling_price);
            productImage = (ImageView) view.findViewById(R.id.iv_product);
            //setting up the click listener for the view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //checking whether the listener is null or not
            if (itemClickListener == null) return;
            //passing the click event to the listener
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
