/*
 * Shows store images in items sized to a fixed share of the parent's measured width, chosen once
 * from orientation and device type. Each image loads through Picasso with a circular placeholder,
 * and a click on the image is passed with its adapter position to the listener set through
 * setRecyclerViewItemClickListener.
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

public class HomePriceStoreAdapter extends RecyclerView.Adapter<HomePriceStoreAdapter.ViewHolder> {

    private Context context;
    private List<ContentData> items;
    private IRecyclerViewItemClickListener itemClickListener;

    /**
     * Share of the parent's measured width per item, fixed in the constructor.
     */
    private float widthPercent;

    public HomePriceStoreAdapter(Context context, List<ContentData> items){
        this.context = context;
        this.items = items;
        // Landscape or tablet gives 25% and a portrait phone 35%. For example, a 1080 px portrait
        // phone gives 378 px per item. Rotating after construction does not change it.
        widthPercent = ScreenUtility.isLandscape(context) || ScreenUtility.isTablet(context)?0.25f:0.35f;
    }

    /** sets the item click listener interface */
    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_price_store, parent, false);
        // The cast truncates. The parent must already be measured, because its measured width is
        // read when each holder is created.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * widthPercent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try{
            ContentData currentItem = items.get(position);
            Picasso.with(context).load(currentItem.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_circle).into(holder.storeImage);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // All stores are shown, with no cap.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView storeImage;

        public ViewHolder(View v) {
            super(v);

            storeImage = (ImageView) v.findViewById(R.id.iv_price_store_item);
            // Only the image receives clicks. With no listener set, a click does nothing.
            storeImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());

        }
    }
}
