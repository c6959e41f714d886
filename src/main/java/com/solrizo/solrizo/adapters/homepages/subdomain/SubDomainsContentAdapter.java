/*
 * Builds a list of domain rows from a map of domain keys to section lists. Each row shows a title
 * derived from its key and a nested horizontal RecyclerView of banners served by
 * SubDomainSectionAdapter. Nothing shows until updateContents is called; it fixes the key order,
 * formats titles in that same order and refreshes. Each ViewHolder owns one nested adapter and
 * refills that adapter's list on every bind. Banner taps reach a SubDomainSectionItemClickListener
 * with the outer row position, the inner banner position and the tapped section.
 */
package com.solrizo.solrizo.adapters.homepages.subdomain;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.decoration.CircleIndicatorDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.SubDomainSectionItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.responsemodel.homepage.subdomain.SubDomainSectionData;

public class SubDomainsContentAdapter extends RecyclerView.Adapter<SubDomainsContentAdapter.ViewHolder> {

    private Context context;

    /**
     * Null until updateContents runs; getItemCount reports 0 until then.
     */
    private HashMap<String, List<SubDomainSectionData>> sectionsByDomain;

    private SubDomainSectionItemClickListener sectionItemClickListener;

    /**
     * domainKeys and titles are index-aligned, so one adapter position selects both a key and its
     * title.
     */
    private List<String> domainKeys = new ArrayList<>();

    private List<String> titles;

    public SubDomainsContentAdapter(Context context) {
        this.context = context;
    }

    public void setSectionItemClickListener(SubDomainSectionItemClickListener sectionItemClickListener) {
        this.sectionItemClickListener = sectionItemClickListener;
    }

    public void updateContents(HashMap<String, List<SubDomainSectionData>> sectionsByDomain) {
        this.sectionsByDomain = sectionsByDomain;
        domainKeys.clear();
        // HashMap iteration order is unspecified, so row order follows the map's internal order,
        // not insertion order. The copy keeps that order fixed until the next update.
        domainKeys.addAll(sectionsByDomain.keySet());
        // If formatting fails partway, titles ends up shorter than domainKeys. Binds for the later
        // rows then throw inside their try and are only printed.
        titles = formatTitles(domainKeys);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_sub_domain_content,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A key mapped to null yields null here. bindSections ignores null, so a recycled
            // holder keeps showing its previous banners.
            List<SubDomainSectionData> sectionData = sectionsByDomain.get(domainKeys.get(position));
            holder.titleView.setText(titles.get(position));
            // An empty title hides the view entirely instead of leaving a blank gap above the
            // banners.
            if (titles.get(position).isEmpty()) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.bindSections(sectionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the map rather than domainKeys. The two match only while the map is not changed
        // after updateContents.
        return sectionsByDomain == null ? 0 : sectionsByDomain.size();
    }


    private List<String> formatTitles(List<String> keys) {
        List<String> titles = new ArrayList<>();
        try {
            for (String r : keys) {
                r = r.replaceAll("_", " ");
                // "new_arrivals" becomes "new arrivals" and then "New arrivals". An empty key
                // makes substring throw, which ends the loop with the titles built so far.
                r = r.substring(0, 1).toUpperCase() + r.substring(1);
                // The check is case-sensitive after only the first letter is uppercased.
                // "banner_image_top" becomes "Banner image top" and is blanked, while
                // "home_banner_image" becomes "Home banner image" and keeps its title.
                if (r.contains("Banner image")) {
                    r = "";
                }
                titles.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titles;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created once per holder and reused across every bind of a recycled holder.
         */
        private SubDomainSectionAdapter sectionAdapter;

        TextView titleView;

        RecyclerView contentsView;

        /**
         * The same list object is handed to the nested adapter, which is why bindSections edits it
         * in place instead of replacing it.
         */
        private List<SubDomainSectionData> sectionData = new ArrayList<>();

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_section_title);
            contentsView = (RecyclerView) view.findViewById(R.id.rv_section_contents);

            // context is the outer adapter's field, which the non-static inner class can reach.
            contentsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The inner list does not dispatch nested scroll events to an enclosing scrolling
            // parent.
            contentsView.setNestedScrollingEnabled(false);
            RecyclerView.ItemDecoration decoration = new CircleIndicatorDecoration.Builder().build();
            contentsView.addItemDecoration(decoration);
            sectionAdapter = new SubDomainSectionAdapter(context, sectionData);
            contentsView.setAdapter(sectionAdapter);
            sectionAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        if (sectionItemClickListener == null) {
                            return;
                        }
                        // getAdapterPosition is this holder's row in the outer list; position is
                        // the banner index inside sectionData, the list the nested adapter shows.
                        sectionItemClickListener.onSectionItemClick(v, getAdapterPosition(), position,
                                sectionData.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Copies the given list into the holder's own list, so the nested adapter never holds the
         * map's list directly.
         */
        private void bindSections(List<SubDomainSectionData> sectionData) {
            if (sectionData == null) {
                return;
            }
            try {
                this.sectionData.clear();
                this.sectionData.addAll(sectionData);
                // A full refresh of the nested list, because the whole content was replaced.
                sectionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
