/*
 * Shows images from a list of CenterFrame entries, loading each URL with Picasso and sizing every
 * row to a fixed share of the parent's measured width. Taps on a row's card are forwarded to an
 * optional IRecyclerViewItemClickListener together with the adapter position. The caller maps that
 * position back to the list it passed in. The listener is read only at click time, so it can be
 * set before or after rows exist.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;

import models.responsemodel.homepage.CenterFrame;

public class LookThePartAdapter extends RecyclerView.Adapter<LookThePartAdapter.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied, so the caller's later changes to the list show up after the
     * caller notifies the adapter.
     */
    private ArrayList<CenterFrame> frames;

    private IRecyclerViewItemClickListener itemClickListener;

    public LookThePartAdapter(Context context, ArrayList<CenterFrame> frames) {
        this.context = context;
        this.frames = frames;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_look_the_part, parent, false);
        // The multiplication runs before the integer division, so a 1080px parent gives 1080 * 80
        // / 100 = 864px. Dividing first would give 0.
        view.getLayoutParams().width = parent.getMeasuredWidth() * 80 / 100;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            CenterFrame frame = frames.get(position);
            // The placeholder drawable shows until Picasso finishes loading. A failure here, such
            // as an out-of-range position, is printed and the row keeps its previous image.
            Picasso.with(context).load(frame.getUrl()).placeholder(R.drawable.image_placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView card;

        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_look_the_part);
            card = (CardView) view.findViewById(R.id.cv_ltp_item_content_holder);
            // The click listener sits on the card found inside the row, not on the row's root
            // view.
            card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the item's position is not
            // known at the moment of the tap. The value is passed on unchecked.
            if (itemClickListener != null) {
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
