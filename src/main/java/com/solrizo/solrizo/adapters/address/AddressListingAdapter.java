/*
 * Lists shipping addresses, one row each, with the first name and an address formatted by
 * Utility.buildFormattedAddress. Each row has a deliver button and an edit button. Both buttons
 * report through the same IRecyclerViewItemClickListener with the clicked view and the adapter
 * position, so the listener tells the actions apart by the view it receives. A null address list
 * is treated as empty.
 */
package com.solrizo.solrizo.adapters.address;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.cartpage.ShippingAddress;

/**
 * The type Address listing adapter.
 */
public class AddressListingAdapter extends RecyclerView.Adapter<AddressListingAdapter.ViewHolder> {
    private List<ShippingAddress> addresses;
    /**
     * Optional; button taps are ignored while it is null.
     */
    private IRecyclerViewItemClickListener listener;

    /**
     * Instantiates a new Address listing adapter.
     *
     * @param addresses list of shipping addresses
     */
    public AddressListingAdapter(List<ShippingAddress> addresses) {
        this.addresses = addresses;
    }

    /**
     * Sets recycler view item click listener.
     *
     * @param listener the listener
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_address_listing, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while reading or formatting an address is printed and the bind ends early,
        // so that row keeps whatever text its holder showed before.
        try {
            ShippingAddress address = addresses.get(position);
            holder.nameView.setText(address.getFirstName());
            holder.addressView.setText(Utility.buildFormattedAddress(address));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called against it.
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The Name view.
         */
        TextView nameView;
        /**
         * The Address view.
         */
        TextView addressView;
        /**
         * The Deliver button.
         */
        Button deliverButton;
        /**
         * The Edit button.
         */
        Button editButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_customer_name);
            addressView = itemView.findViewById(R.id.tv_address);
            deliverButton = itemView.findViewById(R.id.btn_deliver_here);
            editButton = itemView.findViewById(R.id.btn_edit);
            // Both buttons share this holder's onClick, which passes the tapped button on as the
            // view.
            deliverButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) return;
            // getAdapterPosition can be NO_POSITION (-1) if the tap lands while the adapter's data
            // is being updated.
            listener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
