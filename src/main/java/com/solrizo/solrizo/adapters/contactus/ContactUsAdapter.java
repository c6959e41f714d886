/*
 * Shows a fixed list of contact options as rows, each with a title, an info line and an icon, and
 * passes row taps to an optional listener along with the tapped position. On Lollipop and later,
 * each row's icon gets a shared-element transition name taken by row position from four string
 * resources. The first four rows therefore match those names in order. The list is held by
 * reference, so getItemCount reads whatever size it has at the time.
 */
package com.solrizo.solrizo.adapters.contactus;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.contactus.ContactUs;

public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.ViewHolder>
{
    private List<ContactUs> contactUsList;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * Built once in the constructor, and index i belongs to row i.
     */
    private String[] transitionNames;

    public ContactUsAdapter(Context context, List<ContactUs> contactUsList)
    {
        this.contactUsList = contactUsList;
        // The names are resolved here because onBindViewHolder has no Context. Rows must come in
        // the order callback, call, email, chat for each icon to get its matching name.
        transitionNames = new String[]{
                context.getString(R.string.transition_callback),
                context.getString(R.string.transition_call),
                context.getString(R.string.transition_email),
                context.getString(R.string.transition_chat)
        };
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_item_contact_us, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        try
        {
            ContactUs contactUs = contactUsList.get(position);

            holder.optionTitle.setText(contactUs.getOptionTitle());
            holder.optionInfo.setText(contactUs.getOptionInfo());
            holder.optionIcon.setImageResource(contactUs.getIcon());

            // Transition names exist only from API 21. For position 4 and above, the array index
            // throws and the catch below swallows it, by which time title, info and icon are
            // already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.optionIcon.setTransitionName(transitionNames[position]);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return contactUsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView optionIcon;
        TextView optionTitle, optionInfo;

        public ViewHolder(View itemView)
        {
            super(itemView);
            optionTitle = itemView.findViewById(R.id.tv_option);
            optionInfo = itemView.findViewById(R.id.tv_option_info);
            optionIcon = itemView.findViewById(R.id.iv_option_icon);
            // The whole row is the click target, so a tap anywhere on it is reported.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (itemClickListener == null)
                return;

            // getAdapterPosition gives the position at tap time, not at bind time, so it stays
            // correct if rows shift after binding.
            itemClickListener.onRecyclerViewItemClick(view, this.getAdapterPosition());
        }
    }
}
