/*
 * Shows a fixed list of drawer entries, each with a title and an icon resource, and reports taps
 * by row position to an optional listener. The list passed to the constructor is the only data
 * source, and nothing here replaces it or calls a notify method, so rows show whatever the list
 * holds when they are bound.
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

import models.DrawerStaticItem;

public class DrawerStaticItemsAdapter extends RecyclerView.Adapter<DrawerStaticItemsAdapter.ViewHolder> {

    private List<DrawerStaticItem> items;
    private IRecyclerViewItemClickListener itemClickListener;

    public DrawerStaticItemsAdapter(List<DrawerStaticItem> items) {
        this.items = items;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private ImageView iconView;
        private View sectionBorder;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_drawer_item);
            iconView = (ImageView) view.findViewById(R.id.iv_drawer_item);
            sectionBorder = view.findViewById(R.id.view_section_border);
            // The holder handles its own taps, and the listener is read only at click time, so it
            // can be set after the rows exist.
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            try {
                DrawerStaticItem item = items.get(position);
                titleView.setText(item.getTitle());
                iconView.setImageResource(item.getIcon());
                // A divider shows under every third row. For example, positions 2, 5 and 8 make
                // (position + 1) divisible by 3, while 0, 1, 3 and 4 do not.
                if ((position + 1) % 3 == 0) {
                    sectionBorder.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the divider's space, so rows stay the same
                    // height. Both branches set visibility because a recycled holder may still
                    // carry the previous row's state.
                    sectionBorder.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any exception while binding, such as from a position past the end of the list,
                // is printed, and the row keeps its previous content.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                return;
            }
            // Passes the row's current adapter position, which can differ from the position it was
            // bound at if the list shifted since.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_drawer_static_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }
}
