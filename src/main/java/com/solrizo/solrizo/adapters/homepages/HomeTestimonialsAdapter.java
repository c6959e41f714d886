/*
 * Binds a list of testimonials into RecyclerView rows, each showing the review text and the
 * reviewer's name prefixed with a dash. onCreateViewHolder sizes every new row to a fixed share of
 * the parent's measured width. The ViewHolder looks up its two text views once, and
 * onBindViewHolder then only sets their text for each position.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.homepage.TestimonialsData;

public class HomeTestimonialsAdapter extends RecyclerView.Adapter<HomeTestimonialsAdapter.ViewHolder> {

    private List<TestimonialsData> testimonials;

    public HomeTestimonialsAdapter(List<TestimonialsData> testimonials) {
        this.testimonials = testimonials;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_testimonials,parent,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Row width is 85% of the parent's measured width: a 1000px parent gives 850px. If the
        // parent has not been measured yet, the width comes out as 0.
        double widthperc = parent.getMeasuredWidth() * 0.85;
        layoutParams.width = (int) widthperc;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            TestimonialsData data = testimonials.get(position);
            holder.reviewText.setText(data.getReview());
            // Concatenation turns a name X into "-X", and a null name into "-null".
            String name = "-" + data.getName();
            holder.nameText.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return testimonials.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView reviewText, nameText;

        public ViewHolder(View view) {
            super(view);
            reviewText = view.findViewById(R.id.tv_review);
            nameText = view.findViewById(R.id.tv_name);

        }
    }
}
