/*
 * Shows shipping choices as radio rows. Each option is a map whose first key in iteration order is
 * the delivery type and whose value supplies the message and the charge. selectedPosition, which
 * starts at 0, marks the checked radio. A tap updates selectedPosition, reports the type, charge
 * and position to the ShippingSelectionListener, and redraws all rows. updateSelectedPosition
 * changes the selection from outside and redraws only the old and new rows. updateDeliveryOptions
 * replaces the list contents but keeps the selected index.
 */
package com.solrizo.solrizo.adapters.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.ShippingSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.responsemodel.address.ShippingData;

/**
 * Shipping selection options adapter.
 */
public class DeliveryOptionsAdapter extends RecyclerView.Adapter<DeliveryOptionsAdapter.ViewHolder> {
    /**
     * The adapter owns this list: incoming options are copied into it, so later changes to the
     * caller's list do not alter the rows.
     */
    private List<HashMap<String, ShippingData>> options = new ArrayList<>();
    private ShippingSelectionListener listener;
    /**
     * Not reset when options change. If it is past the end of a new list, no radio shows as
     * checked.
     */
    private int selectedPosition = 0;

    /**
     * Update delivery options.
     *
     * @param options the options
     */
    public void updateDeliveryOptions(List<HashMap<String, ShippingData>> options) {
        // A null argument leaves the current options and selection untouched.
        if (options == null) return;
        this.options.clear();
        this.options.addAll(options);
        // Refreshes every row, since the list may have changed size and content.
        notifyDataSetChanged();
    }

    /**
     * Sets shipping selection listener.
     *
     * @param listener the listener
     */
    public void setShippingSelectionListener(ShippingSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_delivery_options, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            HashMap<String, ShippingData> shippingData = options.get(position);
            // An empty map skips binding entirely, so a recycled holder keeps its previous texts
            // and radio state.
            if (shippingData.keySet().iterator().hasNext()) {
                // HashMap order is unspecified, so with more than one entry, which type is shown
                // is not fixed; only one entry is ever shown.
                String key = shippingData.keySet().iterator().next();
                ShippingData data = shippingData.get(key);
                holder.deliveryTypeView.setText(key);
                holder.deliveryMessageView.setText(data.getMessage());
                holder.chargeView.setText(data.getShippingCharge());
                // Only the row at selectedPosition is checked. Every other row is explicitly
                // unchecked, because holders are recycled.
                if (selectedPosition == position) holder.radioButton.setChecked(true);
                else holder.radioButton.setChecked(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Update selected position.
     *
     * @param position the position
     */
    public void updateSelectedPosition(int position) {
        // Rebinds the old row before the index changes, then the new row after it. Example: moving
        // from 0 to 2 rebinds row 0 unchecked and row 2 checked.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The Delivery type view.
         */
        TextView deliveryTypeView;
        /**
         * The Delivery message view.
         */
        TextView deliveryMessageView;
        /**
         * The Charge view.
         */
        TextView chargeView;
        /**
         * The Radio button.
         */
        RadioButton radioButton;

        /**
         * Create a new ViewHolder object with the container as root view.
         *
         * @param itemView root view for view holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            deliveryTypeView = itemView.findViewById(R.id.tv_delivery_type);
            deliveryMessageView = itemView.findViewById(R.id.tv_delivery_time_message);
            chargeView = itemView.findViewById(R.id.tv_delivery_charge);
            radioButton = itemView.findViewById(R.id.radio_delivery_option);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Without a listener, a tap does not even change the selection.
                if (listener == null) return;
                selectedPosition = getAdapterPosition();
                // The loop breaks after the first key, so it reports the same type that
                // onBindViewHolder displayed.
                for (String type : options.get(getAdapterPosition()).keySet()) {
                    listener.onShippingSelected(type, options.get(getAdapterPosition()).get(type).getShippingCharge(), getAdapterPosition());
                    break;
                }
                // A full refresh is needed to uncheck whichever row was selected before, since its
                // position is not kept.
                notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
