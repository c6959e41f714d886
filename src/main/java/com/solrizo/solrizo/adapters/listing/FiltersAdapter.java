/*
 * Lists the values of one filter category as check-box rows, each showing the value, its count and
 * whether it is checked. The count map and checked-state array are shared with the caller, and the
 * adapter only reads them. A row tap is passed to the listener, and the row is then redrawn so the
 * check box reflects whatever the listener changed.
 */
package com.solrizo.solrizo.adapters.listing;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {
    /**
     * Keyed by the filter value text.
     */
    private HashMap<String, Integer> quantities;
    //this holds whether a particular filter is checked or not
    private SparseBooleanArray checkedStates;
    private List<String> filters;
    private IRecyclerViewItemClickListener itemClickListener;

    public FiltersAdapter(HashMap<String, Integer> filters, SparseBooleanArray checkedStates, List<String> colors) {
        this.quantities = filters;
        this.checkedStates = checkedStates;
        this.filters = colors;
        // Sorts the caller's list in place, so the caller sees the new order too and row positions
        // follow it.
        Collections.sort(this.filters);
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_filters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final String filter = filters.get(position);
            holder.label.setText(filter);
            // String.valueOf turns a missing count into the text "null" rather than throwing.
            holder.quantity.setText(String.valueOf(quantities.get(filter)));
            holder.checkBox.setChecked(checkedStates.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one requires a non-null filter list.
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        TextView quantity;
        CheckBox checkBox;
        ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_filter_label);
            quantity = itemView.findViewById(R.id.tv_quantity);
            checkBox = itemView.findViewById(R.id.cb_filters);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            // The whole row is the tap target; the check box has no listener of its own here.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                return;
            }
            // When no listener is set, the row is not redrawn either, because the method returns
            // first.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
            //also update the check box here
            notifyItemChanged(getAdapterPosition());
        }
    }
}
