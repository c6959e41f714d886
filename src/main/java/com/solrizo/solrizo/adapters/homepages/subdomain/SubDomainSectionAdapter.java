/*
 * Shows one banner image per sub-domain section, loaded with Picasso over a placeholder. Each row
 * takes a share of the parent's measured width, chosen once in the constructor. Taps on a row go
 * to an optional listener with the adapter position. SubDomainsContentAdapter uses that listener
 * to report which banner was tapped inside which of its rows.
 */
package com.solrizo.solrizo.adapters.homepages.subdomain;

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

import models.responsemodel.homepage.subdomain.SubDomainSectionData;

public class SubDomainSectionAdapter extends RecyclerView.Adapter<SubDomainSectionAdapter.ViewHolder>{

    private IRecyclerViewItemClickListener itemClickListener;

    private Context context;

    /**
     * Held by reference. SubDomainsContentAdapter hands in a list that it later clears, refills
     * and then notifies, so the same object must stay in place here.
     */
    private List<SubDomainSectionData> sections;

    private float widthRatio;

    public SubDomainSectionAdapter(Context context, List<SubDomainSectionData> sections) {
        this.context = context;
        this.sections = sections;
        // Half width in landscape or on tablets, so two banners share the visible width; full
        // width otherwise. An existing adapter keeps the ratio it was built with.
        widthRatio = ScreenUtility.isLandscape(context) || ScreenUtility.isTablet(context) ?
                0.5f : 1f;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_sub_domain_section,
                parent, false);
        // A 720px parent in phone portrait gives 720px rows; a 1280px parent in landscape gives
        // 640px rows.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * widthRatio);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            SubDomainSectionData data = sections.get(position);
            // Uses the context saved in the constructor. A failure is printed and the recycled
            // banner keeps its old image.
            Picasso.with(context).load(data.getImageUrl()).placeholder(R.drawable.image_placeholder_solrizo)
                    .into(holder.banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView banner;

        public ViewHolder(View view) {
            super(view);
            banner = (ImageView) view.findViewById(R.id.iv_banner);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps on a banner do nothing.
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
