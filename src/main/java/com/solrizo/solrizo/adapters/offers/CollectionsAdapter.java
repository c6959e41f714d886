/*
 * Shows collections as RecyclerView rows that each hold only an image, which Picasso loads from
 * the CollectionsData image URL and which shows a placeholder until the load finishes.
 * onBindViewHolder reads the list by position. Taps anywhere on a row go to the optional click
 * listener with the row's adapter position.
 */
package com.solrizo.solrizo.adapters.offers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.offers.CollectionsData;

public class CollectionsAdapter extends RecyclerView.Adapter<CollectionsAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private List<CollectionsData> collections;
    private Context context;

    public CollectionsAdapter(Context context, List<CollectionsData> offers)
    {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it show up in binds and in
        // getItemCount.
        this.collections = offers;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener)
    {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_collections, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // An exception here, such as a position past the list end, is printed and swallowed so the
        // list keeps running.
        try
        {
            CollectionsData collectionsData = collections.get(i);

            // Picasso shows the placeholder immediately, so a recycled row does not keep its
            // previous image visible while the new one loads.
            Picasso.with(context)
                    .load(collectionsData.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_solrizo)
                    .into(viewHolder.collectionImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return collections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView collectionImage;

        public ViewHolder(View view)
        {
            super(view);

            // The whole row view is the click target here, not an inner layout.
            collectionImage = view.findViewById(R.id.iv_collection);

            //Register click events
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // Without a listener the tap is dropped. Otherwise the position is read at tap time
            // through getAdapterPosition.
            if(itemClickListener == null)
                return;

            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
