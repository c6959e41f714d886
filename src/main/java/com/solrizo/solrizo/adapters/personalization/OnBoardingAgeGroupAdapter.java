/*
 * Shows age-group options as one text label per row, styled as selected or deselected from each
 * item's selected flag. A tap on a label goes to an optional listener along with the row position.
 * The adapter never changes selection itself. The caller must flip the model's flag and notify the
 * adapter before the highlight moves.
 */
package com.solrizo.solrizo.adapters.personalization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.personalization.OnBoardingAgeGroup;

public class OnBoardingAgeGroupAdapter extends RecyclerView.Adapter<OnBoardingAgeGroupAdapter.ViewHolder> {

    /**
     * Kept as the reference passed in. The caller's edits show up once the adapter is notified.
     */
    private List<OnBoardingAgeGroup> ageGroups;
    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;

    public OnBoardingAgeGroupAdapter(Context context, List<OnBoardingAgeGroup> ageGroups) {
        this.context   = context;
        this.ageGroups = ageGroups;
    }

    /**
     * May be set or replaced at any time. While it is null, taps are ignored.
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_onboarding_age_groups, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, such as an out-of-range position, is printed and leaves the
        // row partly bound.
        try {
            OnBoardingAgeGroup ageGroup = ageGroups.get(position);
            holder.ageGroupText.setText(ageGroup.getAgeGroup());
            // Both branches set the background and the text colour because a recycled holder still
            // carries the previous row's styling.
            if (ageGroup.isSelected()) {
                holder.ageGroupText.setBackgroundResource(R.drawable.background_onboarding_selected);
                holder.ageGroupText.setTextColor(context.getResources().getColor(R.color.color_on_boarding_text_selected));
            } else {
                holder.ageGroupText.setBackgroundResource(R.drawable.background_onboarding_deselected);
                holder.ageGroupText.setTextColor(context.getResources().getColor(R.color.color_on_boarding_text_deselected));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return ageGroups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView ageGroupText;

        public ViewHolder(View itemView) {
            super(itemView);
            ageGroupText = itemView.findViewById(R.id.tv_age_group);
            // Only the label is clickable, so the listener receives the TextView as its view.
            ageGroupText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed. The listener receives that value unchanged.
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
