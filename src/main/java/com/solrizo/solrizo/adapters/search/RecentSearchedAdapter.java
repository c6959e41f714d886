/*
 * Shows a list of recent search strings, one row each with the text and a close icon, and reports
 * clicks to one listener set after construction. The adapter reads the caller's list directly, so
 * counts and texts follow that list whenever RecyclerView asks. The row and its close icon share
 * one onClick, which passes the clicked view and the row's adapter position, so the receiver can
 * tell the two apart by the view.
 */
package com.solrizo.solrizo.adapters.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;

public class RecentSearchedAdapter extends RecyclerView.Adapter<RecentSearchedAdapter.ViewHolder> {

    /**
     * Held by reference, so changes made to this list by its owner show only after a notify call
     * on the adapter.
     */
    private ArrayList<String> recentSearches;
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;

    public RecentSearchedAdapter(ArrayList<String> recentSearches) {
        this.recentSearches = recentSearches;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.searchText.setText(recentSearches.get(position));
    }

    @Override
    public int getItemCount() {
        return recentSearches.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView searchText;
        ImageView closeIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            searchText = itemView.findViewById(R.id.tv_recent_search);
            closeIcon = itemView.findViewById(R.id.iv_close_icon);

            // Both the icon and the whole row use this holder as their listener; an icon tap is
            // handled by the icon and does not also fire the row.
            closeIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set the click is dropped; getAdapterPosition can be NO_POSITION
            // (-1) while the row is being removed, and that value is passed on as is.
            if (recyclerViewItemClickListener != null)
                recyclerViewItemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
