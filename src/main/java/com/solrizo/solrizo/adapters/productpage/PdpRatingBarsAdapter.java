/*
 * Renders a rating breakdown. Each row has a fixed label, a count, and a progress bar scaled
 * against maxCount. Counts come from a string-keyed map, and rows follow the key-set order
 * captured at construction. The label text comes only from the row position in a fixed five-entry
 * array, not from the map key.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdpRatingBarsAdapter extends RecyclerView.Adapter<PdpRatingBarsAdapter.ViewHolder> {

    private Map<String, Integer> countsMap;
    /**
     * Holds the map keys in row order. The local array in getRatingLabel has the same name and
     * shadows this field there.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Shared maximum for every bar, so each bar shows its count relative to this value.
     */
    private int maxCount;

    public PdpRatingBarsAdapter(Map<String, Integer> countsMap, int maxCount) {
        this.countsMap = countsMap;
        this.maxCount  = maxCount;
        labels.clear();
        labels.addAll(countsMap.keySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pdp_rating_bars, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The label is chosen by position alone, so row 0 reads "Excellent" whatever key sits
            // first in the map.
            holder.labelText.setText(getRatingLabel(position));
            holder.countText.setText(String.valueOf(countsMap.get(labels.get(position))));
            // The maximum is set before the progress because ProgressBar clamps progress to the
            // current max. With maxCount 40 and a count of 10, the bar is a quarter full.
            holder.progressBar.setMax(maxCount);
            // The Integer is auto-unboxed. A null value in the map throws here, and the catch
            // prints it.
            holder.progressBar.setProgress(countsMap.get(labels.get(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions 0 to 4 map to the five labels. Any higher position throws
     * ArrayIndexOutOfBoundsException, which is caught, and an empty string is returned. For
     * example, with 6 map keys row 5 gets an empty label.
     */
    private String getRatingLabel(int position) {
        try {
            String[] labels = {
                    "Excellent",
                    "Very Good",
                    "Average",
                    "Bad",
                    "Terrible"
            };
            return labels[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // The row count follows the map size, not the length of the label array.
        return countsMap.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView    labelText;
        TextView    countText;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            labelText   = itemView.findViewById(R.id.tv_rating_label);
            progressBar = itemView.findViewById(R.id.pb_rating_stats);
            countText   = itemView.findViewById(R.id.tv_rating_count);
        }
    }
}
