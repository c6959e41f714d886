/*
 * Lists orders in a vertical RecyclerView, one row per ErpOrderDetails, showing the order number
 * and place date. Each row holds a nested RecyclerView whose OrderInOrderAdapter lists that
 * order's line items. The list given to the constructor is kept as is, and its size drives
 * getItemCount.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

public class OrderHistoryAdapterNew extends RecyclerView.Adapter<com.solrizo.solrizo.activity.order.neworderhistory.OrderHistoryAdapterNew.ViewHolder> {

    private List<ErpOrderDetails> orders;
    private Context context;

    public OrderHistoryAdapterNew(Context context, List<ErpOrderDetails> orders) {
        this.context = context;
        this.orders= orders;
    }

    @Override
    public com.solrizo.solrizo.activity.order.neworderhistory.OrderHistoryAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history, parent, false);
        return new com.solrizo.solrizo.activity.order.neworderhistory.OrderHistoryAdapterNew.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull com.solrizo.solrizo.activity.order.neworderhistory.OrderHistoryAdapterNew.ViewHolder holder, int position) {


        holder.orderNumberView.setText(orders.get(position).getOrderNumber());
        holder.orderDateView.setText(orders.get(position).getTrackHash().getPalceDate());

        // A fresh OrderInOrderAdapter is set on every bind, because a recycled holder keeps its
        // nested list and must be pointed at the new order's items. The status flag, delivered-at
        // text and the whole order go along for the item rows and their click target.
        OrderInOrderAdapter orderInOrderAdapter = new OrderInOrderAdapter(context, orders.get(position).getErpLineItems(), orders.get(position).isStatus(), orders.get(position).getDeliveredAt(), orders.get(position));
        holder.inOrderList.setAdapter(orderInOrderAdapter);


    }


    @Override
    public int getItemCount() {
        return orders.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumberView, orderDateView;
        RecyclerView inOrderList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The nested list gets its layout manager once per holder, here, so binding only has
            // to swap adapters.
            inOrderList = itemView.findViewById(R.id.rv_order_in_order);
            inOrderList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            orderNumberView = itemView.findViewById(R.id.tv_order_number);
            orderDateView = itemView.findViewById(R.id.tv_order_date);

        }
    }
}
