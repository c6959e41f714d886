/*
 * Shows section items with an image, a title shown only when one exists, and a "Save ..." line
 * shown only when there is a non-zero discount. Views are shown or hidden on every bind so
 * recycled holders do not keep an earlier item's state. Clicks on the item's content layout go to
 * the optional listener with the adapter position.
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

import java.util.List;

import models.responsemodel.homepage.ContentData;

public class HomeCommonSectionAdapter extends RecyclerView.Adapter<HomeCommonSectionAdapter.ViewHolder> {

    private List<ContentData> items;
    private Context context;

    private IRecyclerViewItemClickListener itemClickListener;

    public HomeCommonSectionAdapter(Context context, List<ContentData> items){
        this.context = context;
        this.items = items;
    }

    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_common_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final ContentData contentData = items.get(position);

            // Visibility is set in both branches because holders are reused. Without the VISIBLE
            // branch, a holder once bound to an untitled item would keep its title hidden for
            // titled items.
            if(contentData.getItemTitle() == null) {
                holder.primaryTitle.setVisibility(View.GONE);
            } else {
                holder.primaryTitle.setVisibility(View.VISIBLE);
                holder.primaryTitle.setText(contentData.getItemTitle());
            }

            // Both the discount string and its numeric value are checked. If the string is present
            // but its value without the currency symbol is 0, the line stays hidden.
            if(contentData.getDiscount() != null && contentData.getDiscountWithoutCurrencySymbol() != 0) {
                holder.secondaryTitle.setVisibility(View.VISIBLE);
                // The discount string is shown as returned, after the word "Save".
                holder.secondaryTitle.setText("Save "+contentData.getDiscount());
            } else {
                holder.secondaryTitle.setVisibility(View.GONE);
            }

            // The image is loaded whatever happens with the title and discount. The placeholder
            // shows until Picasso delivers the image.
            Picasso.with(context).load(contentData.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_solrizo).into(holder.productImage);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage;
        TextView primaryTitle;
        TextView secondaryTitle;
        LinearLayout contentHolder;

        public ViewHolder(View v) {
            super(v);
            productImage = (ImageView) v.findViewById(R.id.iv_product);
            primaryTitle = (TextView) v.findViewById(R.id.tv_primary_title);
            secondaryTitle = (TextView) v.findViewById(R.id.tv_secondary_title);

            contentHolder = (LinearLayout) v.findViewById(R.id.ll_content_holder);
            // Clicks are taken on the content layout that holds the image and both titles.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
