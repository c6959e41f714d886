/*
 * Displays a vertical list of template slice rows, where each row holds its own nested grid of
 * slice images fed by SlicesAdapter. A tap on an image goes from the inner adapter's position
 * listener up to the NestedRVItemClickListener together with the outer row position, so the
 * receiver learns both which row and which image was tapped. Each bind builds a fresh inner
 * adapter for the row.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;

import java.util.List;

import models.responsemodel.homepage.template.SliceItem;
import models.responsemodel.homepage.template.SlicesData;

public class SliceItemAdapter extends RecyclerView.Adapter<SliceItemAdapter.ViewHolder> {

    /**
     * Held by reference; a null list shows no rows.
     */
    private final List<SliceItem> sliceItems;
    private NestedRVItemClickListener itemClickListener;

    public SliceItemAdapter(List<SliceItem> sliceItems) {
        this.sliceItems = sliceItems;
    }

    public void setNestedRVItemClickListener(NestedRVItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SliceItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_slice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliceItemAdapter.ViewHolder holder, int position) {
        // The position is stored before bindSlices because that method looks the row up through
        // this field rather than through a parameter.
        holder.boundPosition = position;
        holder.bindSlices();
    }

    @Override
    public int getItemCount() {
        return sliceItems == null ? 0 : sliceItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView sliceList;
        private int boundPosition = RecyclerView.NO_POSITION;

        public ViewHolder(View itemView) {
            super(itemView);
            sliceList = itemView.findViewById(R.id.rv_slice_items);
        }

        void bindSlices() {
            try {
                final List<SlicesData> slicesDataList = sliceItems.get(boundPosition).getSlicesDataList();
                // The span count equals the number of slices so they all sit in one row. For 3
                // slices the grid has 3 columns, and an empty list falls back to 1 column because
                // a grid needs at least one span.
                sliceList.setLayoutManager(new GridLayoutManager(itemView.getContext(), Math.max(1, slicesDataList.size())));
                final SlicesAdapter slicesAdapter = new SlicesAdapter(slicesDataList);
                sliceList.setAdapter(slicesAdapter);
                // itemClickListener is read when a tap happens, not when the row is bound, so a
                // listener set after binding still receives clicks.
                slicesAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                    @Override
                    public void onRecyclerViewItemClick(View itemView, int position) {
                        if (itemClickListener == null) {
                            return;
                        }

                        // getAdapterPosition gives the outer row's current index, and position is
                        // the tapped image inside that row.
                        itemClickListener.onItemClick(itemView, getAdapterPosition(), position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, such as a null slice list, the row drops its adapter so it shows
                // no stale images from a recycled row.
                sliceList.setAdapter(null);
            }
        }
    }
}
