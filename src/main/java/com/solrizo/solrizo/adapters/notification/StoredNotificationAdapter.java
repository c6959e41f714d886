/*
 * Shows stored notifications as RecyclerView rows, each with a title, a message and an image that
 * Picasso loads from the notification's big image URL. RecyclerView calls onCreateViewHolder to
 * inflate row views, onBindViewHolder to fill a row from the list at a position, and getItemCount
 * to decide how many rows exist. Taps on a row's content area go through the ViewHolder to the
 * optional click listener, together with the tapped view and the row's position.
 */
package com.solrizo.solrizo.adapters.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;

import models.notification.StoredNotification;

public class StoredNotificationAdapter extends RecyclerView.Adapter<StoredNotificationAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private Context context;
    private ArrayList<StoredNotification> notifications;

    public StoredNotificationAdapter(Context context, ArrayList<StoredNotification> notifications)
    {
        this.context = context;
        // The list is kept by reference, so each bind reads whatever the caller's list holds at
        // that moment.
        this.notifications = notifications;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener)
    {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_stored_notification, viewGroup, false);

        final ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Any exception while binding, such as an index past the list end, is printed and
        // swallowed, so the row keeps whatever was set before the failure.
        try
        {
            final StoredNotification notificationResponse = notifications.get(i);

            viewHolder.titleText.setText(notificationResponse.getTitle());
            viewHolder.messageText.setText(notificationResponse.getMessage());

            // Picasso loads asynchronously with the adapter's stored context, so the image may
            // appear after the text.
            Picasso.with(context)
                    .load(notificationResponse.getBigImageUrl())
                    .into(viewHolder.notificationImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // At most 16 rows are reported: with 20 notifications this returns 16, and with 5 it
        // returns 5, so items after index 15 are never bound.
        return notifications.size() <= 16 ? notifications.size() : 16;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView notificationImage;
        TextView titleText;
        TextView messageText;
        LinearLayout contentHolder;

        public ViewHolder(View view)
        {
            super(view);

            notificationImage = view.findViewById(R.id.iv_notification);
            titleText = view.findViewById(R.id.tv_notification_title);
            messageText = view.findViewById(R.id.tv_notification_message);

            // Only this inner holder is registered for clicks, not the whole row view.
            contentHolder = view.findViewById(R.id.ll_content_holder);

            //Register click events
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // With no listener set the tap is ignored. The position is read at tap time through
            // getAdapterPosition, so it follows the row's current place in the adapter.
            if(itemClickListener != null)
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
