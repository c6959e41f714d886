/*
 * Lists product variants as selectable rows that show each variant's model string, with a check
 * icon on the row whose index equals the selected position passed to the constructor. It inflates
 * the same row layout as the size and quantity selectors. Taps on a row's content holder are
 * reported to the optional listener, and this adapter never changes selectedPosition itself.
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

import models.responsemodel.productdetails.VariantData;

public class OptionSelectionAdapter extends RecyclerView.Adapter<OptionSelectionAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private List<VariantData> options;
    /**
     * Index of the checked row. A value outside 0 to size minus 1, such as -1, leaves every row
     * unchecked.
     */
    private int selectedPosition;

    public OptionSelectionAdapter(List<VariantData> options, int selectedPosition)
    {
        this.options = options;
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
           // Because value is a String, String.valueOf below turns a null model into the text
           // null.
           String value = options.get(i).getModel();

            viewHolder.valueText.setText(String.valueOf(value));

            // Both branches set the visibility because rows are recycled. Without the GONE branch,
            // a reused row could keep the check it had for an earlier position.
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
            // An out-of-range index or a null variant is printed and swallowed here.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return options.size();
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
            // The tap is forwarded only when a listener is set, and the position is taken at tap
            // time.
            if(itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
