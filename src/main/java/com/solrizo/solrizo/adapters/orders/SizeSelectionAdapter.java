/*
 * Lists size labels as selectable rows, each with its text and a check icon only on the row at the
 * selected position fixed in the constructor. Rows share the size and quantity selector layout.
 * Taps on a row's content holder go to the optional listener with the row's adapter position, and
 * selection changes are left to that listener because selectedPosition is never reassigned.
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

public class SizeSelectionAdapter extends RecyclerView.Adapter<SizeSelectionAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private List<String> sizes;
    /**
     * Index of the checked row. A negative or too large value leaves all rows unchecked.
     */
    private int selectedPosition;

    public SizeSelectionAdapter(List<String> sizes, int selectedPosition)
    {
        this.sizes = sizes;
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
        // Exceptions while binding, such as a bad index, are printed and swallowed.
        try
        {
            String value = sizes.get(i);

            viewHolder.valueText.setText(value);

            // With sizes [S, M, L] and selectedPosition 2, only L shows the check. Setting GONE on
            // the other rows keeps recycled views from showing a stale check.
            if(i == selectedPosition)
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
        // Every size gets a row, including duplicates.
        return sizes.size();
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
            // The tap is forwarded only when a listener exists, with the position read at tap
            // time.
            if(itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
