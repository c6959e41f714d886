/*
 * Shows a short preview of cart line items as cards, each 90% as wide as the parent, with the
 * name, selling price, quantity and first product image. The count is capped at three rows. A
 * click on a card's content area is passed with its adapter position to the listener given through
 * setRecyclerViewItemClickListener.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;

import models.responsemodel.cartpage.CartProductImage;
import models.responsemodel.cartpage.LineItemData;

public class HomeCartItemAdapter extends RecyclerView.Adapter<HomeCartItemAdapter.ViewHolder> {

    private ArrayList<LineItemData> items;
    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;

    public HomeCartItemAdapter(Context context, ArrayList<LineItemData> items){
        this.context = context;
        this.items = items;
    }

    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_cart_section, parent, false);
        // Integer arithmetic multiplies before dividing, for example 1080 * 90 / 100 = 972 px. It
        // uses the parent's measured width, so the parent must already be measured when holders
        // are created.
        view.getLayoutParams().width = parent.getMeasuredWidth() * 90/100;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final LineItemData itemData = items.get(position);

            holder.titleView.setText(itemData.getName());
            holder.priceView.setText(itemData.getSellingPrice());
            // Gives text such as "Qty: 2".
            holder.quantityView.setText("Qty: "+itemData.getQuantity());
            // Only the first product image is shown. If there are no images, the exception is
            // caught below. The title, price and quantity already set stay, and the placeholder
            // is shown instead.
            CartProductImage carImage=(CartProductImage)itemData.getVariant().getProduct().getImages().get(0);
            Picasso.with(context).load(carImage.getSmall_url()).placeholder(R.drawable.image_placeholder_solrizo).into(holder.imageView);
        } catch (Exception e){
            e.printStackTrace();
            // Cancels any pending Picasso load for this recycled ImageView, so an image requested
            // for an earlier item cannot land on top of the placeholder.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.image_placeholder_solrizo);
        }
    }

    @Override
    public int getItemCount() {
        // At most three rows are shown. For example, 5 items give 3 and 2 items give 2.
        return items.size()>3?3:items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView quantityView;
        RelativeLayout contentHolder;

        public ViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_product_title);
            priceView = (TextView) v.findViewById(R.id.tv_product_selling_price);
            quantityView = (TextView) v.findViewById(R.id.tv_quantity);

            imageView = (ImageView) v.findViewById(R.id.iv_product);
            // setClipToOutline exists only from API 21 (Lollipop). It clips the image to the
            // view's outline, and older versions skip it.
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                imageView.setClipToOutline(true);
            }

            contentHolder = (RelativeLayout) v.findViewById(R.id.rl_content_holder);
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens until a listener is set. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed or the data is
            // changing.
            if(itemClickListener != null){
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
