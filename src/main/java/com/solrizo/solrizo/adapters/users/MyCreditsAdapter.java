/*
 * Lists credit entries, with each row showing the creation date, amount and narration from one
 * MyCredits item. onBindViewHolder hands the position to the holder's bind, which reads the
 * adapter's credits list by that index.
 */
package com.solrizo.solrizo.adapters.users;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.user.MyCredits;

public class MyCreditsAdapter extends RecyclerView.Adapter<MyCreditsAdapter.ViewHolder> {

    /**
     * May be null, which yields an empty list rather than an error.
     */
    private final List<MyCredits> credits;

    public MyCreditsAdapter(List<MyCredits> credits) {
        this.credits = credits;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_my_credits, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so bind is never called on it.
        return credits == null ? 0 : credits.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView createdDateView;
        private TextView amountView;
        private TextView narrationView;

        public ViewHolder(View itemView) {
            super(itemView);
            createdDateView = itemView.findViewById(R.id.tv_created_date);
            amountView = itemView.findViewById(R.id.tv_credit_amount);
            narrationView = itemView.findViewById(R.id.tv_narration);
        }

        void bind(int position) {
            // Any exception while reading the item or setting its text is printed, and the
            // recycled row keeps its earlier contents.
            try {
                MyCredits myCredits = credits.get(position);
                createdDateView.setText(myCredits.getCreatedAt());
                amountView.setText(myCredits.getAmount());
                narrationView.setText(myCredits.getNarration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
