/*
 * Shows style tips as image cards, each titled with the item's alt text and sized to 85% of the
 * list's measured width. Picasso loads each image scaled to 720 by 400 pixels and shows a
 * placeholder until it arrives. Clicks on a card's content layout go to the listener with the
 * adapter position, and binding errors are printed and skipped.
 */
package com.solrizo.solrizo.adapters.styletips;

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

public class StyleTipsAdapter extends RecyclerView.Adapter<StyleTipsAdapter.ViewHolder> {

    private Context context;
    private List<ContentData> tips;
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;

    public StyleTipsAdapter(Context context, List<ContentData> tips) {
        this.context = context;
        this.tips = tips;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_style_tips,
                parent, false);
        // Integer math on the parent's measured width: 1080 px gives 1080*85/100 = 918, and 1079
        // gives 91715/100 = 917 after truncation; a parent reporting 0 gives a width of 0.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * 85 / 100);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            ContentData tip = tips.get(position);
            // The title shown is the item's alt text; no separate title field is read.
            holder.tipTitle.setText(tip.getAltText());

            // resize fixes the decoded bitmap at 720x400 pixels whatever the card's width, which
            // limits the memory each image takes.
            Picasso.with(context)
                    .load(tip.getImageUrl())
                    .resize(720,400)
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.tipImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, as there is no null guard here.
        return tips.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView tipImage;
        TextView tipTitle;
        LinearLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);

            tipImage = itemView.findViewById(R.id.iv_style_tips);
            tipTitle = itemView.findViewById(R.id.tv_style_tips_title);
            contentHolder = itemView.findViewById(R.id.ll_content_holder);
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Clicks that arrive before a listener is set are ignored.
            if (recyclerViewItemClickListener == null) return;

            recyclerViewItemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
