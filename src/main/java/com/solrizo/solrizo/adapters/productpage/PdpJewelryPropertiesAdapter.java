/*
 * Shows product properties as "name: value" rows from a map of property name to a list of values.
 * Only the first value of each property is shown. The row count is capped at itemsToShow, which is
 * 3 by default. setItemsToShow expands or collapses the list. Row order follows the map's key-set
 * iteration order captured at construction.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdpJewelryPropertiesAdapter extends RecyclerView.Adapter<PdpJewelryPropertiesAdapter.ViewHolder> {

    private List<String> propertyNames;
    private Map<String, List<String>> propertiesMap;
    /**
     * Upper bound on visible rows. It starts at 3 and is changed through setItemsToShow.
     */
    private int itemsToShow = 3;

    public PdpJewelryPropertiesAdapter(Map<String, List<String>> propertiesMap) {
        this.propertiesMap = propertiesMap;
        propertyNames = new ArrayList<>();
        // The key order is captured once here. Keys added to the map later are not in this list,
        // while getItemCount reads the map's size live.
        propertyNames.addAll(propertiesMap.keySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_jewelry_properties, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            String propertyName = propertyNames.get(position) + ": ";
            holder.propertyNameText.setText(propertyName);
            // Only the first value of the property's list is shown. An empty list throws
            // IndexOutOfBoundsException, which the catch prints after the name has already been
            // set.
            holder.propertyValueText.setText(propertiesMap.get(propertyNames.get(position)).get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of itemsToShow and the map size. With 5 properties the default gives
        // 3 rows, and after setItemsToShow(10) it gives 5.
        return (itemsToShow <= propertiesMap.size())? itemsToShow : propertiesMap.size();
    }

    public void setItemsToShow(int itemsToShow) {
        this.itemsToShow = itemsToShow;
        // A full refresh is used so that rows added or removed by the new cap are redrawn.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView propertyNameText;
        TextView propertyValueText;

        public ViewHolder(View itemView) {
            super(itemView);
            propertyNameText  = itemView.findViewById(R.id.tv_product_property);
            propertyValueText = itemView.findViewById(R.id.tv_property_value);
        }
    }
}
