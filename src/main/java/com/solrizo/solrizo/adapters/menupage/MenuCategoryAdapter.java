/*
 * Innermost level of the menu: lists the category titles of one sub menu item and reports taps by
 * position. It gets no data at construction. SubMenuAdapter fills it through setCategories when
 * its row expands, and listens for taps so it can forward them upward with its own row position in
 * front.
 */
package com.solrizo.solrizo.adapters.menupage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.menupage.MenuCategory;

public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.ViewHolder> {

    /**
     * Stays null until setCategories is first called, and getItemCount treats that as zero rows.
     */
    private List<MenuCategory> categories;
    private IRecyclerViewItemClickListener itemClickListener;

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setCategories(List<MenuCategory> categories) {
        this.categories = categories;
        // Rebinds every row, because the new list may differ from the old one in length and order.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_menu_category);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            try {
                MenuCategory category = categories.get(position);
                titleView.setText(category.getCategoryTitle());
            } catch (Exception e) {
                // An exception while binding, such as from a position past the list, is printed,
                // and the title keeps its previous text.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) {
                return;
            }
            // The position is within this category list only; the enclosing adapters add their own
            // row positions.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_menu_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }
}
