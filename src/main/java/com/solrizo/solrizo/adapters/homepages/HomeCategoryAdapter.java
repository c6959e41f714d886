/*
 * Shows category tiles with an image and a title, and can collapse or expand the list. While
 * collapsed the count is capped by maxVisibleItems, which is worked out once in the constructor
 * from the span and the device type and orientation. toggleExpandCollapse flips the state and
 * refreshes, so getItemCount switches between the cap and the full list. Clicks on a tile are
 * passed to the optional listener with the adapter position.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.ScreenUtility;

import java.util.List;

import models.responsemodel.homepage.ContentData;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder> {

    private List<ContentData> items;
    private Context context;
    private int maxVisibleItems;

    private IRecyclerViewItemClickListener itemClickListener;
    private boolean expanded;

    public HomeCategoryAdapter(Context context, List<ContentData> items, int span){
        this.context = context;
        this.items = items;

        // Tablet or landscape shows span items while collapsed, and a portrait phone shows twice
        // that. For example, span 4 gives 4 or 8. This is computed once, so a later rotation
        // changes the cap only when a new adapter is created.
        if(ScreenUtility.isTablet(context) || ScreenUtility.isLandscape(context)){
            maxVisibleItems = span;
        } else {
            // phones in portrait show twice the span while collapsed
            maxVisibleItems = 2 * span;
        }

    }

    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void toggleExpandCollapse(){
        expanded = !expanded;
        // notifyDataSetChanged makes the RecyclerView call getItemCount again and rebind, so the
        // new cap takes effect.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final ContentData currentItem = items.get(position);

            holder.categoryTitle.setText(currentItem.getItemTitle());
            Picasso.with(context).load(currentItem.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_circle).into(holder.categoryImage);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(expanded) return items.size();
        // Collapsed count is the smaller of the cap and the list size. For example, a cap of 8
        // with 5 categories shows 5.
        return maxVisibleItems>items.size()?items.size():maxVisibleItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView categoryImage;
        TextView categoryTitle;
        LinearLayout categoryHolder;

        public ViewHolder(View v) {
            super(v);

            categoryImage = (ImageView) v.findViewById(R.id.iv_category);
            categoryTitle = (TextView) v.findViewById(R.id.tv_category_title);
            categoryHolder = (LinearLayout) v.findViewById(R.id.ll_category_holder);
            // The click target is the tile's holder layout, not the image or title alone.
            categoryHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
