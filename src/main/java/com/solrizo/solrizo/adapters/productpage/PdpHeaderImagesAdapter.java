/*
 * Shows product images from a list of URLs, one per row, loaded with Picasso. The image at
 * position 0 is loaded with a callback that tells PdpFirstImageLoadingListener when the load has
 * finished, whether it succeeded or failed. Tapping any image opens a zoomable full-screen
 * ImageViewer over all the URLs, starting at the tapped one.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.PdpFirstImageLoadingListener;

import java.util.List;

public class PdpHeaderImagesAdapter extends RecyclerView.Adapter<PdpHeaderImagesAdapter.ViewHolder> {

    private Context context;
    private List<String> imageUrls;
    /**
     * Optional. It is only ever notified about the image at position 0.
     */
    private PdpFirstImageLoadingListener imageLoadingListener;

    public PdpHeaderImagesAdapter(Context context, List<String> imageUrls) {
        this.context   = context;
        this.imageUrls = imageUrls;
    }

    public void setImageLoadingListener(PdpFirstImageLoadingListener imageLoadingListener) {
        this.imageLoadingListener = imageLoadingListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_pdp_header_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Exceptions are caught here and again inside loadImage, so a bad URL or index only
            // prints a stack trace.
            holder.loadImage(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_product_image);
            imageView.setOnClickListener(this);
        }

        void loadImage(int position) {
            try {
                // Only position 0 reports completion, and it loads without a placeholder. Success
                // and error both call onImageLoaded, so the listener learns that loading ended but
                // not whether it worked. Each time position 0 is rebound, such as after scrolling
                // back, a new request is made, so the callback can fire more than once.
                if (position == 0) {
                    Picasso.with(context).
                            load(imageUrls.get(position)).
                            into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (imageLoadingListener != null) {
                                        imageLoadingListener.onImageLoaded();
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (imageLoadingListener != null) {
                                        imageLoadingListener.onImageLoaded();
                                    }
                                }
                            });
                } else {
                    // Images after the first show the large placeholder until loaded and report
                    // nothing.
                    Picasso.with(context).
                            load(imageUrls.get(position)).
                            placeholder(R.drawable.image_placeholder_solrizo_large).
                            into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // The viewer receives the whole URL list and opens at the tapped row's adapter
                // position.
                new ImageViewer.Builder<>(context, imageUrls).
                        setStartPosition(getAdapterPosition()).
                        allowZooming(true).
                        show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
