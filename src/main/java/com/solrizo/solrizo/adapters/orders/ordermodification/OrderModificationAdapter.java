/*
 * Binds order line items into rows that show product name, price, image, an optional size, the
 * available quantity and an out-of-stock notice. Each row reads its item from the list given to
 * the constructor, by position. Clicks on the remove action, the size and the quantity go to the
 * listener set through setRecyclerViewItemClickListener, along with the row's adapter position.
 * Clicks made before a listener is set are dropped.
 */
package com.solrizo.solrizo.adapters.orders.ordermodification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.orderhistory.LineItem;

public class OrderModificationAdapter extends RecyclerView.Adapter<OrderModificationAdapter.ViewHolder> {
    private Context context;
    private List<LineItem> lineItems;
    private IRecyclerViewItemClickListener clickListener;

    public OrderModificationAdapter(Context context, List<LineItem> lineItems) {
        this.context = context;
        // The list is kept by reference, not copied, so later changes made by the owner show up
        // only after it notifies the adapter.
        this.lineItems = lineItems;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_order_modification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            LineItem lineItem = lineItems.get(position);
            holder.productTitle.setText(lineItem.getProductName());
            holder.price.setText(lineItem.getPrice());
            // An empty URL is turned into null because Picasso rejects an empty path but accepts
            // null and then shows just the placeholder.
            Picasso.with(context).
                    load(TextUtils.isEmpty(lineItem.getImageUrl()) ? null : lineItem.getImageUrl()).
                    placeholder(R.drawable.skeleton_image_big).
                    into(holder.productImage);

            // Size and its label are hidden or shown together, and both branches set visibility,
            // because a recycled row keeps whatever the previous item left.
            if(lineItem.getProductSize() == null) {
                holder.size.setVisibility(View.GONE);
                holder.sizeLabel.setVisibility(View.GONE);
            } else {
                holder.size.setVisibility(View.VISIBLE);
                holder.sizeLabel.setVisibility(View.VISIBLE);
                holder.size.setText(lineItem.getProductSize());
            }

            // The out-of-stock notice depends on the selected variant's quantity, not on the
            // available quantity shown further down.
            if(lineItem.getSelectedVariantQty() == 0) {
                holder.outOfStockMessage.setVisibility(View.VISIBLE);
            } else {
                holder.outOfStockMessage.setVisibility(View.GONE);
            }

            // String.valueOf is needed because setText with a bare int would be read as a string
            // resource id.
            holder.quantity.setText(String.valueOf(lineItem.getAvailableQuantity()));

        } catch (Exception ex) {
            // Any failure while binding is printed, and the row stays partly filled with whatever
            // was set before the error.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productTitle;
        TextView price;
        TextView size;
        TextView sizeLabel;
        TextView quantity;
        TextView quantityLabel;
        TextView orderedSize;
        TextView outOfStockMessage;
        TextView removeAction;
        ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            productTitle = (TextView)itemView.findViewById(R.id.tv_product_title);
            price = (TextView)itemView.findViewById(R.id.tv_price);
            size = (TextView)itemView.findViewById(R.id.tv_size);
            sizeLabel = (TextView)itemView.findViewById(R.id.tv_size_label);
            quantity = (TextView)itemView.findViewById(R.id.tv_qty);
            quantityLabel = (TextView)itemView.findViewById(R.id.tv_qty_label);
            orderedSize = (TextView)itemView.findViewById(R.id.tv_ordered_size);
            outOfStockMessage = (TextView)itemView.findViewById(R.id.tv_oos_message);
            removeAction = (TextView)itemView.findViewById(R.id.tv_remove_action);
            productImage = (ImageView)itemView.findViewById(R.id.iv_product);

            // All three views share one onClick, so the listener tells them apart by the view it
            // receives.
            removeAction.setOnClickListener(this);
            size.setOnClickListener(this);
            quantity.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while a row is being removed or laid
                // out, and it is passed on unchanged.
                clickListener.onRecyclerViewItemClick(view, getAdapterPosition());
            }
        }
    }
}
