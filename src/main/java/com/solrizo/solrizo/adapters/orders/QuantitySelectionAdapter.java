/*
 * Lists integer quantities as selectable rows, showing each number with a check icon on the row at
 * the selected position given to the constructor. Rows use the shared size and quantity selector
 * layout. Taps on a row's content holder go to the optional listener with the adapter position,
 * and the listener must act on the choice because this adapter never changes selectedPosition.
 */
package com.solrizo.solrizo.adapters.orders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

public class QuantitySelectionAdapter extends RecyclerView.Adapter<QuantitySelectionAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private List<Integer> quantities;
    /**
     * Fixed at construction. No row is checked if it lies outside the list's index range.
     */
    private int selectedPosition;

    public QuantitySelectionAdapter(List<Integer> quantities, int selectedPosition)
    {
        this.quantities = quantities;
        this.selectedPosition = selectedPosition;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener)
    {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_size_quantity_selector, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        try
        {
            // Auto-unboxing: a null entry throws NullPointerException, and the catch below prints
            // it and leaves the row's earlier content in place.
            int value = quantities.get(i);

            viewHolder.valueText.setText(String.valueOf(value));

            // With quantities [1, 2, 3] and selectedPosition 1, only the row showing 2 gets the
            // check. The GONE branch clears any check that a recycled row carried over.
            if(selectedPosition == i)
            {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // Every entry gets a row, and there is no cap on the count.
        return quantities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView valueText;
        ImageView checkIcon;
        RelativeLayout contentHolder;

        public ViewHolder(View view)
        {
            super(view);

            valueText = view.findViewById(R.id.tv_value);
            checkIcon = view.findViewById(R.id.iv_check_icon);
            contentHolder = view.findViewById(R.id.rl_content_holder);

            //Register click listeners
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // No listener means the tap is ignored. Otherwise the current adapter position is
            // sent.
            if(itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
