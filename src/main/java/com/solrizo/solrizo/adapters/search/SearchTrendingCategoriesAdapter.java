/*
 * Shows trending categories as an image over a title and reports clicks on each row's content
 * layout to a listener. The constructor takes the Context used for Picasso image loads together
 * with the category list, and both are kept for the adapter's lifetime. Binding reads the category
 * at the position, sets its title and starts the image load. Any exception in that step is
 * printed, so one bad entry does not stop the other rows from binding.
 */
package com.solrizo.solrizo.adapters.search;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.search.TrendingCategories;

public class SearchTrendingCategoriesAdapter extends
        RecyclerView.Adapter<SearchTrendingCategoriesAdapter.ViewHolder> {

    /**
     * Used only to start Picasso loads; inflation takes the parent's context instead.
     */
    private Context context;
    private List<TrendingCategories> categories;
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;

    public SearchTrendingCategoriesAdapter(Context context, List<TrendingCategories> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_search_trending_categories,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            TrendingCategories category = categories.get(position);

            holder.categoryTitle.setText(category.getCategoryTitle());

            // Picasso shows the circular placeholder until the image arrives and drops any earlier
            // load aimed at this recycled ImageView.
            Picasso.with(context)
                    .load(category.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_circle)
                    .into(holder.categoryImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; unlike the suggestions adapter, there is no null guard.
        return categories.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView categoryImage;
        TextView categoryTitle;
        ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryImage = itemView.findViewById(R.id.iv_category);
            categoryTitle = itemView.findViewById(R.id.tv_category_title);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            // Only the content layout listens, so taps on parts of the row outside it are not
            // reported.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickListener == null) return;

            // The position may be NO_POSITION (-1) if the row is detached from the data at the
            // moment of the tap.
            recyclerViewItemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
