/*
 * Lists sub domains in the drawer, each with a title and an icon resource, and reports taps by row
 * position to an optional listener. The list is fixed at construction. With no setter or notify
 * call here, changes made to it show only when rows are bound again.
 */
package com.solrizo.solrizo.adapters.menupage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.SubDomain;

public class SubDomainsDrawerAdapter extends RecyclerView.Adapter<SubDomainsDrawerAdapter.ViewHolder> {

    /**
     * Holds the same list object the caller passed in, and reads it on every bind.
     */
    private List<SubDomain> domains;
    private IRecyclerViewItemClickListener itemClickListener;

    public SubDomainsDrawerAdapter(List<SubDomain> domains) {
        this.domains = domains;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_sub_domain);
            iconView = (ImageView) view.findViewById(R.id.iv_sub_domain);
            // The holder handles its own taps, and the listener is read only at click time, so it
            // can be set after the rows exist.
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            try {
                SubDomain domain = domains.get(position);
                titleView.setText(domain.getTitle());
                // getIcon is used as a drawable resource id. An exception here, or from a position
                // past the list, is printed, and the row keeps its previous content.
                iconView.setImageResource(domain.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                return;
            }
            // Taps are dropped while no listener is set.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_sub_domain, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return domains == null ? 0 : domains.size();
    }
}
