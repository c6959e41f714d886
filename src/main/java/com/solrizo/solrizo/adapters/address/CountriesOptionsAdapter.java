/*
 * Lists countries by name and shows a check icon on every row whose name matches selectedCountry,
 * ignoring case. A tap anywhere on a row reports the view and adapter position to an
 * IRecyclerViewItemClickListener. The selected name is set only in the constructor, so showing a
 * different choice means building a new adapter. A null country list is replaced by an empty one.
 */
package com.solrizo.solrizo.adapters.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.address.CountryData;

/**
 * country selection adapter
 */
public class CountriesOptionsAdapter extends RecyclerView.Adapter<CountriesOptionsAdapter.ViewHolder> {

    private List<CountryData> countries;
    private IRecyclerViewItemClickListener listener;
    /**
     * The empty default is always overwritten by the constructor. If null is passed in,
     * equalsIgnoreCase(null) returns false and no row is checked.
     */
    private String selectedCountry = "";

    /**
     * Instantiates a new Countries options adapter.
     *
     * @param countries       the countries
     * @param selectedCountry the selected country
     */
    public CountriesOptionsAdapter(List<CountryData> countries, String selectedCountry) {
        this.selectedCountry = selectedCountry;
        // Guarding null here lets getItemCount call size() without a check.
        if (countries == null)
            this.countries = new ArrayList<>();
        else
            this.countries = countries;
    }

    /**
     * Sets recycler view item click listener.
     *
     * @param listener the listener
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_locality_options, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            CountryData data = countries.get(position);
            holder.optionView.setText(data.getCountryName());
            // Case is ignored, so a selected value of "FRANCE" checks the row named "France". A
            // null country name throws here; the catch leaves the icon as the recycled holder had
            // it.
            if (data.getCountryName().equalsIgnoreCase(selectedCountry))
                holder.checkIcon.setVisibility(View.VISIBLE);
            else
                holder.checkIcon.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The Option view.
         */
        TextView optionView;
        /**
         * The Check icon.
         */
        ImageView checkIcon;

        /**
         * Create a new ViewHolder object with the container as root view.
         *
         * @param itemView root view for view holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.tv_option);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
            // The whole row is the click target, not just the text or the icon.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) return;
            listener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
