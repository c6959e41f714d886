/*
 * Feeds a list of daily tip posts through ArrayAdapter, reusing row views and keeping a holder in
 * each view's tag. Each row shows the tag, title, description, creation time and an image loaded
 * with Picasso. The share icon reports the row position to an optional listener.
 */
package com.solrizo.solrizo.adapters.dailytips;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import models.responsemodel.dailytips.DailyTipsData;

public class DailyTipsAdapter extends ArrayAdapter<DailyTipsData>
{
    private IRecyclerViewItemClickListener itemClickListener;

    public DailyTipsAdapter(@NonNull Context context)
    {
        // The resource id is 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0);
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View contentView, @NonNull ViewGroup parent)
    {
        try
        {
            DailyTipViewHolder viewHolder;
            // A null view means there is nothing to recycle, so a row is inflated and its holder
            // attached as the tag. Otherwise the holder stored at first inflation is reused, so
            // findViewById runs once per row view.
            if (contentView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.row_item_daily_tips, parent, false);
                viewHolder = new DailyTipViewHolder(contentView);
                contentView.setTag(viewHolder);
            }
            else
                viewHolder = (DailyTipViewHolder) contentView.getTag();

            // Items come from ArrayAdapter's own storage. A null item skips the text and image
            // updates, so a recycled row keeps whatever it last displayed.
            DailyTipsData tipsData = getItem(position);
            if (tipsData != null)
            {
                viewHolder.tagText.setText(tipsData.getPostTag());
                viewHolder.titleText.setText(tipsData.getPostTitle());
                viewHolder.descriptionText.setText(tipsData.getPostDescription());
                viewHolder.dayAgoText.setText(tipsData.getCreatedAt());

                // The placeholder shows while loading. Picasso cancels any earlier request into
                // the same ImageView, so a recycled row does not end up with the previous tip's
                // image.
                Picasso.with(getContext()).load(tipsData.getPostImage()).
                        placeholder(R.drawable.image_placeholder).
                        into(viewHolder.postImage);
            }

            // A new listener is set on every call because the row view is reused for other
            // positions. Capturing the final position here keeps the reported index current.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (itemClickListener == null)
                        return;

                    itemClickListener.onRecyclerViewItemClick(view, position);
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The view is returned even if binding threw. If inflation itself failed, this is still
        // the null that was passed in.
        return contentView;
    }

    private static class DailyTipViewHolder
    {
        ImageView postImage, shareButton;
        TextView tagText, titleText, descriptionText, dayAgoText;

        DailyTipViewHolder(View itemView)
        {
            postImage = itemView.findViewById(R.id.iv_post);
            tagText = itemView.findViewById(R.id.tv_tag);
            titleText = itemView.findViewById(R.id.tv_tip_title);
            descriptionText = itemView.findViewById(R.id.tv_description);
            shareButton = itemView.findViewById(R.id.iv_share);
            dayAgoText = itemView.findViewById(R.id.tv_day_ago);
        }

    }
}
