/*
 * Shows the sort options as a single-choice list and marks the option at selectedIndex with a
 * check icon. Taps are only reported to the listener with the tapped position. The adapter never
 * changes selectedIndex after construction, so the marked row stays the same for this adapter's
 * lifetime.
 */
package com.solrizo.solrizo.adapters.listing;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.SortOptions;

public class SortByAdapter extends RecyclerView.Adapter<SortByAdapter.ViewHolder> {
    private List<SortOptions> options;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * A value outside the list, such as -1, leaves every row unmarked.
     */
    private int selectedIndex;

    public SortByAdapter(List<SortOptions> options, int selectedIndex) {
        this.options = options;
        this.selectedIndex = selectedIndex;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_sort_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.label.setText(options.get(position).getSortOptionToShow());
            // Each bind sets the icon both ways, so a recycled row never keeps a check from
            // another option.
            if (selectedIndex == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The options list must not be null.
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView checkIcon;
        ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_sort_by_option);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            // The whole row is the tap target.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                // Without a listener, taps are ignored.
                return;
            }

            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
