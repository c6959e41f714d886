/*
 * Shows product reviews as rows with a star rating, title, comment and reviewer name, optionally
 * cut to the first few entries. setMaxItemsToShow limits only the count that RecyclerView asks
 * for, so rows past the cap are never bound. A tap anywhere on a row goes to the registered
 * listener with its adapter position.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.productdetails.reviews.ProductReviewData;

public class PdpReviewAdapter extends RecyclerView.Adapter<PdpReviewAdapter.ViewHolder> {

    private List<ProductReviewData> reviews;
    private IRecyclerViewItemClickListener clickListener;
    /**
     * -1 means there is no cap, so every review is shown.
     */
    private int maxItemsToShow = -1;

    public PdpReviewAdapter(List<ProductReviewData> reviews) {
        this.reviews = reviews;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_pdp_review, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A failure while binding is printed and swallowed, and the row keeps the values from its
        // previous review.
        try {
            ProductReviewData review = reviews.get(i);
            viewHolder.ratingBar.setRating(review.getStartRating());
            viewHolder.titleView.setText(review.getTitle());
            viewHolder.commentView.setText(review.getComment());
            viewHolder.userNameView.setText(review.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A cap of 3 over 10 reviews yields 3 rows. A cap of 5 over 2 reviews falls back to the
        // list size, 2, so no index past the end is bound.
        return (maxItemsToShow != -1 && maxItemsToShow <= reviews.size()) ?
                maxItemsToShow : reviews.size();
    }

    /**
     * Only stores the cap without notifying. The row count changes when RecyclerView next queries
     * it, for example after setAdapter or a notify call.
     */
    public void setMaxItemsToShow(int maxItemsToShow) {
        this.maxItemsToShow = maxItemsToShow;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RatingBar ratingBar;
        TextView titleView, commentView, userNameView;

        public ViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_rating_stars);
            titleView = (TextView) view.findViewById(R.id.tv_review_title);
            commentView = (TextView) view.findViewById(R.id.tv_review);
            userNameView = (TextView) view.findViewById(R.id.tv_user_name);

            // Here the whole row view is clickable.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            clickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
