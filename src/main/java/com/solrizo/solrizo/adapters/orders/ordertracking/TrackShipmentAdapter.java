/*
 * Renders a shipment's tracking history as a vertical timeline, with one row per state in the list
 * given to the constructor. A state with a non-empty date shows its timestamp and a dark connector
 * line. A state without a date hides the timestamp and draws the connector grey. Optional extra
 * message and location lines appear only when they are non-empty, and the location's dot separator
 * is shown or hidden with the location. The final row drops its connector line, so the timeline
 * ends at the last state.
 */
package com.solrizo.solrizo.adapters.orders.ordertracking;

import android.content.Context;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.orderhistory.ordertracking.OrderStateData;

public class TrackShipmentAdapter extends RecyclerView.Adapter<TrackShipmentAdapter.ViewHolder> {

    private Context context;
    private List<OrderStateData> states;
    private final String trackingId;

    public TrackShipmentAdapter(Context context, List<OrderStateData> states, String trackingId) {
        this.context = context;
        this.states = states;
        this.trackingId = trackingId;
    }

    @Override
    public TrackShipmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_track_shipment, parent, false);
        return new TrackShipmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            final OrderStateData data = states.get(position);

            String stateName = data.getStateTitle();

            holder.orderState.setText(stateName);

            // Null and empty dates are treated alike; both take the grey branch with no timestamp.
            if (data.getDate() != null && !data.getDate().isEmpty()) {
                holder.timeStamp.setVisibility(View.VISIBLE);
                holder.timeStamp.setText(data.getDate());
                holder.verticalBorder.setBackgroundColor(context.getResources().getColor(R.color.domain_solrizo_black_navrang));
                holder.orderState.setAlpha(0.87f);
            } else {
                holder.timeStamp.setVisibility(View.GONE);
                holder.verticalBorder.setBackgroundColor(context.getResources().getColor(R.color.domain_grey_gold_grey));
                holder.orderState.setAlpha(0.87f);
            }

            // An empty icon URL becomes null, so Picasso makes no request and leaves the circle
            // placeholder in place.
            Picasso.with(context)
                    .load(TextUtils.isEmpty(data.getImageUrl()) ? null : data.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_circle_shape)
                    .into(holder.stateIcon);


            if (data.getExtraMessage() == null || data.getExtraMessage().isEmpty()) {
                holder.extraMessage.setVisibility(View.GONE);
            } else {
                holder.extraMessage.setVisibility(View.VISIBLE);
                holder.extraMessage.setText(data.getExtraMessage());
            }


            if (data.getLocation() == null || data.getLocation().isEmpty()) {
                holder.location.setVisibility(View.GONE);
                // The dot is hidden along with the location, so no separator is left without text.
                holder.dot.setVisibility(View.GONE);
            } else {
                holder.dot.setVisibility(View.VISIBLE);
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setText(data.getLocation());
            }

            // Both branches set visibility because holders are recycled here. A holder that was
            // once the last row must get its connector back when reused for an earlier state.
            if (position == states.size() - 1) {
                holder.verticalBorder.setVisibility(View.GONE);
            } else {
                holder.verticalBorder.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Errors are only logged, and the row is left as far as binding got.
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return states.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView stateIcon;
        View verticalBorder;
        TextView orderState;
        TextView location;
        TextView timeStamp;
        TextView extraMessage;
        View dot;


        public ViewHolder(View itemView) {
            super(itemView);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_order_state_icon);
            verticalBorder = itemView.findViewById(R.id.view_vertical_border);
            orderState = (TextView) itemView.findViewById(R.id.tv_order_state);
            location = (TextView) itemView.findViewById(R.id.tv_location);
            timeStamp = (TextView) itemView.findViewById(R.id.tv_time_stamp);
            extraMessage = (TextView) itemView.findViewById(R.id.tv_extra_message);
            dot = itemView.findViewById(R.id.view_dot);
        }
    }
}
