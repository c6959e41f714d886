/*
 * Renders the images of one slice row, loading each image URL with Picasso and showing a
 * placeholder while it arrives. Each image view forwards taps to an optional
 * IRecyclerViewItemClickListener along with the tapped index. SliceItemAdapter installs that
 * listener to pass the index up into its own nested callback.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.homepage.template.SlicesData;

public class SlicesAdapter extends RecyclerView.Adapter<SlicesAdapter.ViewHolder> {

    private final List<SlicesData> slices;
    private IRecyclerViewItemClickListener clickListener;

    public SlicesAdapter(List<SlicesData> slices) {
        this.slices = slices;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SlicesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_slices, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlicesAdapter.ViewHolder holder, int position) {
        holder.bindImage();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return slices == null ? 0 : slices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_slice);
            // The holder itself handles taps, and it is wired once at creation so recycled holders
            // keep it.
            image.setOnClickListener(this);
        }

        void bindImage() {
            try {
                // The slice is looked up from the holder's adapter position rather than from the
                // position argument passed to onBindViewHolder.
                final SlicesData slicesData = slices.get(getAdapterPosition());
                Picasso.with(itemView.getContext()).load(slicesData.getImageUrl()).placeholder(R.drawable.image_placeholder).into(image);
            } catch (Exception e) {
                e.printStackTrace();
                // Cancelling first stops an earlier load for a recycled view from finishing later
                // and overwriting the placeholder set next.
                Picasso.with(itemView.getContext()).cancelRequest(image);
                image.setImageResource(R.drawable.image_placeholder);
            }
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing.
            if (clickListener == null) {
                return;
            }

            clickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
