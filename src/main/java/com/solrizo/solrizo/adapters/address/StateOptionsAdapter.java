package com.solrizo.solrizo.adapters.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.address.StatesData;

/**
 * State selection options adapter.
 */
public class StateOptionsAdapter extends RecyclerView.Adapter<StateOptionsAdapter.ViewHolder> {
    private List<StatesData> states;
    private IRecyclerViewItemClickListener listener;
    private String selectedState = "";

    /**
     * Instantiates a new State options adapter.
     *
     * @param states        the states
     * @param selectedState the selected state
     */
    public StateOptionsAdapter(List<StatesData> states, String selectedState) {
        // states must not be null, because getItemCount calls size() on it directly.
        this.states = states;
        // If selectedState is null, equalsIgnoreCase returns false and no row is checked.
        this.selectedState = selectedState;
    }

    /**
     * Sets recycler view item click listener.
     *
     * @param listener the listener
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_locality_options, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Any exception while binding is printed and swallowed, so one bad entry does not stop
            // the list from drawing.
            StatesData data = states.get(position);
            holder.optionView.setText(data.getStateName());
            // The match is case-insensitive on the state name. Non-matching rows are set to GONE
            // so recycled views drop an old check.
            if (data.getStateName().equalsIgnoreCase(selectedState))
                holder.checkIcon.setVisibility(View.VISIBLE);
            else
                holder.checkIcon.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The Option view.
         */
        TextView optionView;
        /**
         * The Check icon.
         */
        ImageView checkIcon;

        /**
         * Create a new ViewHolder object with the container as root view.
         *
         * @param itemView root view for view holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.tv_option);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
            // The whole row is the click target. There is no header, so the adapter position is
            // the states index.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) return;
            // The position may be NO_POSITION (-1) if the row was removed before the click is
            // handled.
            listener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
