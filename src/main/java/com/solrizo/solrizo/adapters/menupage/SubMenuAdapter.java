/*
 * Middle level of the menu: lists the sub menu items of one menu row and lets at most one expand
 * to show its categories in a nested MenuCategoryAdapter. MenuAdapter creates one of these per row
 * holder, sets its two listeners once, and calls setItems when that row expands. selectedPosition
 * works as in MenuAdapter: -1 means none, and a tap toggles the tapped row while the old and new
 * rows are notified. Category taps go upward with this row's position in front, and sub menu taps
 * go to the plain listener.
 */
package com.solrizo.solrizo.adapters.menupage;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.menupage.SubMenuItem;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder> {

    /**
     * Starts at -1 and is not reset by setItems. A new list given to a reused adapter therefore
     * opens with the same index still expanded.
     */
    private int selectedPosition = -1;
    private List<SubMenuItem> items;
    private IRecyclerViewItemClickListener itemClickListener;
    private NestedRVItemClickListener nestedClickListener;

    void setNestedClickListener(NestedRVItemClickListener nestedClickListener) {
        this.nestedClickListener = nestedClickListener;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setItems(List<SubMenuItem> items) {
        this.items = items;
        // Rebinds every row, since the new list may differ in length and order.
        notifyDataSetChanged();
    }

    private void selectPosition(int position) {
        // The old row is notified first so it rebinds collapsed, then the new row rebinds
        // expanded. For example, moving from 0 to 2 rebinds only rows 0 and 2.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Fetched once per holder in its constructor and applied to the arrow icon on each bind.
         */
        private int color;
        private TextView titleView;
        private RecyclerView categoriesList;
        private MenuCategoryAdapter categoryAdapter;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_sub_menu);
            categoriesList = (RecyclerView) view.findViewById(R.id.rv_menu_categories);
            categoriesList.setLayoutManager(new LinearLayoutManager(view.getContext()));
            categoryAdapter = new MenuCategoryAdapter();
            categoriesList.setAdapter(categoryAdapter);
            view.setOnClickListener(this);
            categoryAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    if (nestedClickListener == null) {
                        return;
                    }
                    // Trace: tapping category 1 while this holder is at position 0 calls
                    // onItemClick(view, 0, 1). MenuAdapter's wrapper then adds its own row
                    // position in front.
                    nestedClickListener.onItemClick(view, getAdapterPosition(), position);
                }
            });
            color = Utility.getAttrBasedColor(view.getContext(), R.attr.domain_black_gold_navrang);
        }

        void bind(int position) {
            try {
                SubMenuItem item = items.get(position);
                titleView.setText(item.getItemTitle());
                // Items without categories act as plain links: the list is hidden, a right chevron
                // shows, and the title is dimmed.
                if (item.getMenuCategories() == null || item.getMenuCategories().isEmpty()) {
                    categoriesList.setVisibility(View.GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_chevron_right_menu, 0);
                    titleView.setAlpha(.54f);
                    // Index 2 of getCompoundDrawables is the right drawable, the one just set
                    // above.
                    Utility.setDrawableColor(titleView.getCompoundDrawables()[2], color);
                } else {
                    if (selectedPosition == position) {
                        categoriesList.setVisibility(View.VISIBLE);
                        // Categories reach the nested adapter only when the row is expanded. A
                        // collapsed row hides its list and keeps whatever it held.
                        categoryAdapter.setCategories(item.getMenuCategories());
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_expand_less, 0);
                        titleView.setAlpha(1f);
                    } else {
                        categoriesList.setVisibility(View.GONE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_expand_more, 0);
                        titleView.setAlpha(.54f);
                    }
                    // The tint is applied after each branch because a newly set drawable carries
                    // no tint.
                    Utility.setDrawableColor(titleView.getCompoundDrawables()[2], color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the expanded row collapses it to -1, and tapping another row moves the
            // expansion there. For example, with 1 expanded, tapping 1 gives -1 and tapping 3
            // gives 3.
            if (selectedPosition == getAdapterPosition()) {
                selectPosition(-1);
            } else {
                selectPosition(getAdapterPosition());
            }
            if (itemClickListener == null) {
                return;
            }
            // Fires on every tap after the selection change. MenuAdapter's wrapper adds the menu
            // row's position in front.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_sub_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // items stays null until setItems is called, which gives zero rows.
        return items == null ? 0 : items.size();
    }
}
