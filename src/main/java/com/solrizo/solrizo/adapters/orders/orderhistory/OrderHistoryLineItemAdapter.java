/*
 * Shows one order's line items as rows with the product name, the delivery date, the order state
 * and a product image loaded through Picasso. The list and the date are supplied together through
 * addLineItems, and the date is shared by every row. The action label and the bottom border are
 * hidden on every bind. Taps on the label or the row body go to the click listener with the child
 * position, and the id of the view tells the two apart.
 */
package com.solrizo.solrizo.adapters.orders.orderhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.orderhistory.LineItem;

public class OrderHistoryLineItemAdapter extends RecyclerView.Adapter<OrderHistoryLineItemAdapter.ViewHolder> {

    private Context context;

    private List<LineItem> lineItems;

    /**
     * One date for the whole order, shown on every row.
     */
    private String deliveryDate;

    private IRecyclerViewItemClickListener itemClickListener;

    public OrderHistoryLineItemAdapter(Context context) {

        this.context = context;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addLineItems(List<LineItem> lineItems, String deliveryDate) {

        this.deliveryDate = deliveryDate;
        // The date is stored before this identity check, but when the same list instance is passed
        // again the rows are not redrawn, so a changed date shows only after a later rebind.
        if (this.lineItems == lineItems)
            return;
        this.lineItems = lineItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order_history_line_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            LineItem lineItem = lineItems.get(position);

            holder.productTitle.setText(lineItem.getProductName());
            // String concatenation turns a null date into the text "null".
            holder.deliveryText.setText("Delivery by:\n" + deliveryDate);
            holder.statusText.setText(lineItem.getOrderState());

            // Both views are reset on every bind, so the label's click listener is never reachable
            // while it stays hidden.
            holder.actionText.setVisibility(View.GONE);
            holder.bottomBorder.setVisibility(View.GONE);

            // The placeholder drawable stays visible until Picasso finishes loading the image into
            // the recycled ImageView.
            Picasso.with(context).load(lineItem.getImageUrl()).placeholder(R.drawable.skeleton_image_big).into(holder.productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Before the first addLineItems call the list is null, so the strip shows no rows.
        if (lineItems == null)
            return 0;

        return lineItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ImageView productImage;

        TextView productTitle;

        TextView deliveryText;

        TextView statusText;

        TextView actionText;

        View bottomBorder;

        RelativeLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            productImage = (ImageView) itemView.findViewById(R.id.iv_product);
            productTitle = (TextView) itemView.findViewById(R.id.tv_product_title);
            statusText = (TextView) itemView.findViewById(R.id.tv_order_current_status);
            deliveryText = (TextView) itemView.findViewById(R.id.tv_delivery_by);
            actionText = (TextView) itemView.findViewById(R.id.tv_post_order_line_item_action);
            bottomBorder = (View) itemView.findViewById(R.id.action_bottom_border);

            contentHolder = (RelativeLayout) itemView.findViewById(R.id.rl_content_holder);

            // Both clicks go to onClick, which forwards the view and its position to the listener.
            actionText.setOnClickListener(this);
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
