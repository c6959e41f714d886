/*
 * Renders MoreFromSolrizo entries as rows with a title, a subtitle, an icon and a background, all
 * read from each item. Rows keep the width given by their inflated layout. A tap anywhere on a row
 * goes to an optional click listener with that row's adapter position. With no listener set, taps
 * are ignored.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.home.MoreFromSolrizo;

public class MoreFromSolrizoAdapter extends RecyclerView.Adapter<MoreFromSolrizoAdapter.ViewHolder> {

    private IRecyclerViewItemClickListener itemClickListener;

    private List<MoreFromSolrizo> items;

    private String fallback = "none";

    public MoreFromSolrizoAdapter(List<MoreFromSolrizo> items) {
        this.items = items;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_from_solrizo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            MoreFromSolrizo item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.subTitle.setText(item.getSubTitle());
            // Both values are passed to resource setters, so the item supplies resource ids rather
            // than URLs or bitmaps.
            holder.icon.setImageResource(item.getSubDomainIcon());
            // The background is applied to the row's root view, so it covers the whole row, not
            // just the icon.
            holder.itemView.setBackgroundResource(item.getItemBackground());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        TextView subTitle;

        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_sub_domain_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_domain_sub_title);
            icon = (ImageView) view.findViewById(R.id.iv_sub_domain);

            // The whole row view is the click target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is checked at tap time, so a listener set after rows were created still
            // receives clicks.
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
