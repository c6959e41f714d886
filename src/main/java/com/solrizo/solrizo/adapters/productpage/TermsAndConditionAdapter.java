/*
 * Binds a list of strings to RecyclerView rows. onCreateViewHolder inflates one row layout per
 * holder, the ViewHolder caches its text view, and onBindViewHolder fills that view by position.
 * The list is kept by reference, so later changes by the caller show only once the adapter is
 * notified.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

/**
 * Lists a coupon's terms and conditions, one bulleted line each. A null list shows no rows.
 */
public class TermsAndConditionAdapter extends RecyclerView.Adapter<TermsAndConditionAdapter.ViewHolder> {

    private List<String> conditions;

    public TermsAndConditionAdapter(List<String> conditions) {
        this.conditions = conditions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_terms_and_condition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bullet is prepended to each entry by string concatenation, so a null entry in the
        // list shows as the bullet followed by the text "null".
        holder.conditionText.setText("\u2022 " + conditions.get(position));
    }

    @Override
    public int getItemCount() {
        // The item count is read from the same list that binding indexes, so both stay in step as
        // long as the list is not changed without notifying the adapter.
        return conditions == null ? 0 : conditions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView conditionText;

        public ViewHolder(View itemView) {
            super(itemView);
            conditionText = itemView.findViewById(R.id.tv_condition);
        }
    }
}
