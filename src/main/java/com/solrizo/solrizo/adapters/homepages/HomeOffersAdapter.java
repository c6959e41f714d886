/*
 * Shows offer images loaded by Picasso. Only position 0 loads with a callback, and when that load
 * succeeds the displayed bitmap is given to the optional ImageLoadingListener. Every other
 * position loads with a plain placeholder. Image clicks go to the optional item click listener
 * with the adapter position.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.ImageLoadingListener;

import java.util.List;

import models.responsemodel.homepage.ContentData;

public class HomeOffersAdapter extends RecyclerView.Adapter<HomeOffersAdapter.ViewHolder> {

    private ImageLoadingListener imageLoadingListener;

    private Context context;
    private List<ContentData> items;
    private IRecyclerViewItemClickListener itemClickListener;

    public HomeOffersAdapter(Context context, List<ContentData> items){
        this.context = context;
        this.items = items;
    }

    /** sets the item click listener interface */
    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /** sets the interface to notify when the first image of the current section is loaded */
    public void setImageLoadingListener(final ImageLoadingListener imageLoadingListener){
        this.imageLoadingListener = imageLoadingListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_offers_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContentData offerData = items.get(position);
        loadImage(holder.ivProduct, offerData.getImageUrl(), position);
    }

    private void loadImage(final ImageView imageView, final String url, final int position){
        try{
            // Only position 0 gets a callback. The listener can therefore fire again whenever
            // position 0 is bound again and its load succeeds.
            if(position != 0){
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.image_placeholder_solrizo).into(imageView);
            } else {
                Picasso.with(context).load(url).placeholder(R.drawable.image_placeholder_solrizo).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        try{
                            // The listener is read when the load finishes, not when it started, so
                            // one set after binding is still notified.
                            if(imageLoadingListener == null) return;

                            // The bitmap is taken from what the ImageView now displays. If that
                            // drawable is not a BitmapDrawable, the cast throws, the exception is
                            // printed and the listener is not called.
                            Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                            imageLoadingListener.onImageLoaded(bitmap);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Every offer is shown, with no cap.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivProduct;

        public ViewHolder(View v) {
            super(v);

            ivProduct = (ImageView) v.findViewById(R.id.iv_product);
            ivProduct.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
