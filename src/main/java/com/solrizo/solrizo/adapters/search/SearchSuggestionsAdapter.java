/*
 * Shows search suggestion strings, one text row each, and reports row clicks with their position
 * to a listener. There is no list until updateSuggestions is called, so until then the count is
 * zero and nothing is bound. Each update swaps in a new list and redraws every row, and a failed
 * lookup while binding is printed instead of thrown.
 */
package com.solrizo.solrizo.adapters.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.ViewHolder> {

    /**
     * Null until the first updateSuggestions call; getItemCount treats null as an empty list.
     */
    private List<String> suggestions;
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;

    /**
     * Replaces the held list outright, with null allowed; notifyDataSetChanged makes RecyclerView
     * rebind every visible row, since no finer change is reported.
     */
    public void updateSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;

        notifyDataSetChanged();
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_search_suggestions,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // An exception here is printed and leaves the row showing the text from its previous bind.
        try {
            holder.suggestionText.setText(suggestions.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0:suggestions.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView suggestionText;

        public ViewHolder(View itemView) {
            super(itemView);
            suggestionText = itemView.findViewById(R.id.tv_suggestion);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Clicks that arrive before a listener is set are ignored.
            if (recyclerViewItemClickListener == null) return;

            recyclerViewItemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
