/*
 * Shows a row of clickable images whose item width is a fraction of the parent's width, taken once
 * from ScreenUtility.getCenterFramePerItemPercent. Each item loads its image through Picasso with
 * a placeholder, and a click on the image is passed to the optional listener with its adapter
 * position.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.ScreenUtility;

import java.util.List;

import models.responsemodel.homepage.ContentData;

public class HomeCenterFrameAdapter extends RecyclerView.Adapter<HomeCenterFrameAdapter.ViewHolder> {

    private List<ContentData> items;
    private Context context;

    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Fraction of the parent's measured width given to each item, fixed when the adapter is
     * constructed.
     */
    private float widthPercent;

    public HomeCenterFrameAdapter(Context context, List<ContentData> items){
        this.context = context;
        this.items = items;
        widthPercent = ScreenUtility.getCenterFramePerItemPercent(context);
    }

    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_center_frame, parent, false);
        // The cast truncates. For example, a fraction of 0.5 with a 1081 px parent gives 540 px.
        // The parent must already be measured, because its measured width is read here.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * widthPercent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final ContentData currentItem = items.get(position);
            Picasso.with(context).load(currentItem.getImageUrl())
                    .placeholder(R.drawable.image_placeholder).into(holder.frameImage);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the category and cart adapters, every item is shown, with no cap.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView frameImage;

        public ViewHolder(View v) {
            super(v);
            frameImage = (ImageView) v.findViewById(R.id.iv_center_frame);
            // Only the image receives clicks, so the whole item area is clickable only where the
            // image fills it.
            frameImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
