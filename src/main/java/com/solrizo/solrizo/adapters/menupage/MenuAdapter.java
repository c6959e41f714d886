/*
 * Top level of a three-level expandable menu: each row is a menu item whose sub menu items appear
 * in a nested SubMenuAdapter, which in turn nests a MenuCategoryAdapter for categories. At most
 * one row is expanded at a time, tracked by selectedPosition, and tapping a row toggles it and
 * rebinds the old and new rows. Taps in the nested lists bubble up through anonymous listeners
 * that put this row's position in front. The outer listeners therefore receive the full path of
 * indices.
 */
package com.solrizo.solrizo.adapters.menupage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.MenuCategoryClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.interfaces.SubMenuItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.menupage.MenuItems;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Fetched once in the constructor and used to tint the right-hand arrow icon of every row.
     */
    private int accentColor;
    /**
     * Index of the single expanded row, or -1 when all rows are collapsed.
     */
    private int selectedPosition = -1;
    private final List<MenuItems> menuItems;
    private IRecyclerViewItemClickListener itemClickListener;
    private MenuCategoryClickListener categoryClickListener;
    private SubMenuItemClickListener subMenuItemClickListener;

    public MenuAdapter(Context context, List<MenuItems> menuItems) {
        this.menuItems = menuItems;
        accentColor = Utility.getAttrBasedColor(context, R.attr.domain_black_gold_navrang);
    }

    public void setCategoryClickListener(MenuCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setSubMenuItemClickListener(SubMenuItemClickListener subMenuItemClickListener) {
        this.subMenuItemClickListener = subMenuItemClickListener;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void selectPosition(int position) {
        // The old row is notified first so it rebinds collapsed, then the new row rebinds
        // expanded. For example, moving from 2 to 4 rebinds only rows 2 and 4.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView, tagView;
        private RecyclerView subMenuList;
        /**
         * Each holder keeps one sub menu adapter for its whole life. When the holder is recycled
         * for another row, bind gives this adapter new items only if that row is expanded.
         */
        private SubMenuAdapter subMenuAdapter;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_menu_item);
            tagView = (TextView) view.findViewById(R.id.tv_tag_indicator);
            subMenuList = (RecyclerView) view.findViewById(R.id.rv_sub_menu);
            subMenuList.setLayoutManager(new LinearLayoutManager(view.getContext()));
            subMenuAdapter = new SubMenuAdapter();
            subMenuList.setAdapter(subMenuAdapter);
            view.setOnClickListener(this);
            subMenuAdapter.setNestedClickListener(new NestedRVItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int categoryPosition) {
                    if (categoryClickListener == null) {
                        return;
                    }
                    // Trace: a tap on category 1 inside sub menu item 0 arrives here as position 0
                    // and categoryPosition 1. If this row is at position 3, it is passed on as
                    // (view, 3, 0, 1).
                    categoryClickListener.onCategoryClick(view, getAdapterPosition(), position, categoryPosition);
                }
            });
            subMenuAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    if (subMenuItemClickListener == null) {
                        return;
                    }
                    // Puts this row's position in front of the sub menu item's position, e.g. a
                    // tap on sub menu item 0 in row 3 gives (view, 3, 0).
                    subMenuItemClickListener.onSubMenuItemClick(view, getAdapterPosition(), position);
                }
            });
        }

        void bind(int position) {
            try {
                MenuItems menuItem = menuItems.get(position);
                titleView.setText(menuItem.getItemTitle());
                if (TextUtils.isEmpty(menuItem.getTag())) {
                    tagView.setVisibility(View.GONE);
                } else {
                    tagView.setText(menuItem.getTag());
                    tagView.setVisibility(View.VISIBLE);
                }
                // Items without sub menus act as plain links: the nested list is hidden, a right
                // chevron shows, and the title is dimmed whether or not the row is selected.
                if (menuItem.getSubMenuItems() == null || menuItem.getSubMenuItems().isEmpty()) {
                    subMenuList.setVisibility(View.GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_chevron_right_menu, 0);
                    titleView.setAlpha(.54f);
                    // Index 2 of getCompoundDrawables is the right drawable, the one just set
                    // above.
                    Utility.setDrawableColor(titleView.getCompoundDrawables()[2], accentColor);
                } else {
                    if (position == selectedPosition) {
                        subMenuList.setVisibility(View.VISIBLE);
                        // Sub menu items reach the nested adapter only when the row is expanded. A
                        // collapsed row hides its list and keeps whatever it held.
                        subMenuAdapter.setItems(menuItem.getSubMenuItems());
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_expand_less, 0);
                        titleView.setAlpha(1f);
                    } else {
                        subMenuList.setVisibility(View.GONE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_expand_more, 0);
                        // Full opacity marks the expanded row. Collapsed rows and plain links use
                        // 0.54.
                        titleView.setAlpha(.54f);
                    }
                    Utility.setDrawableColor(titleView.getCompoundDrawables()[2], accentColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the expanded row sets -1 and collapses it; tapping any other row expands it
            // and collapses the previous one. For example, with row 2 expanded, tapping 2 gives -1
            // and tapping 4 gives 4.
            if (selectedPosition == getAdapterPosition()) {
                selectPosition(-1);
            } else {
                selectPosition(getAdapterPosition());
            }
            if (itemClickListener == null) {
                return;
            }
            // Runs after the selection change and fires on every tap, whether the row expanded,
            // collapsed or has no sub menus.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return menuItems == null ? 0 : menuItems.size();
    }
}
