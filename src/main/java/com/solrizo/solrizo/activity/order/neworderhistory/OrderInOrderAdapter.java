/*
 * Shows each line item of one order as a row with its name, an image loaded by Picasso, a
 * "Delivery By" label and an optional confirmed marker. The order-level values arrive through the
 * constructor and are the same for every row. Tapping any row opens the order's detail page in
 * WebViewActivity.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.List;

public class OrderInOrderAdapter extends RecyclerView.Adapter<OrderInOrderAdapter.ViewHolder> {

    private Context context;
    private List<ErpLineItems> lineItems;
    private boolean showStatus;
    /**
     * Holds the order's delivered-at text, shown after "Delivery By " on every row.
     */
    private String deliveryBy;
    private ErpOrderDetails order;

    public OrderInOrderAdapter(Context context, List<ErpLineItems> lineItems, boolean showStatus, String deliveryBy, ErpOrderDetails order) {
        this.context = context;
        this.lineItems = lineItems;
        this.showStatus = showStatus;
        this.deliveryBy = deliveryBy;
        this.order = order;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_in_order, parent, false);
        return new OrderInOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.productTitleView.setText(lineItems.get(position).getName());
        // showStatus is shared by all rows of the order, so the confirmed marker is made visible
        // on every item or on none of them.
        if (showStatus) {
            holder.confirmedView.setVisibility(View.VISIBLE);
        }
        // Picasso shows the placeholder drawable until the image from the item's URL has loaded.
        Picasso.with(context).load(lineItems.get(position).getImageUrl()).placeholder(R.drawable.image_placeholder_solrizo).into(holder.productImageView);
        holder.deliveryByView.setText("Delivery By " + deliveryBy);

        // The listener is set again on every bind, replacing the previous one on that view, so a
        // tap uses the order held by this adapter.
        holder.productImageView.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("here", "order item clicked");
                // The URL is built from the order number, not the item, so every item row of one
                // order opens the same page.
                String orderNo = order.getOrderNumber();
                try {
                    if (order.getSource().equals("web")) {
                        orderNo += "?source=web";
                    }
                } catch (Exception e) {
                    // orders without a source open the default detail page
                }
                WebViewActivity.launch(context, "https://www.store.example/order_detail/" + orderNo, "", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView productTitleView, confirmedView, deliveryByView;
        ImageView productImageView;


        public ViewHolder(View itemView) {
            super(itemView);

            productTitleView = itemView.findViewById(R.id.tv_product_title);
            productImageView = itemView.findViewById(R.id.iv_product_image);
            confirmedView = itemView.findViewById(R.id.iv_confirmed);
            deliveryByView = itemView.findViewById(R.id.tv_delivery_by);
        }
    }
}
