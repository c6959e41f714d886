/*
 * Renders one card per product with its name, selling price and a Picasso-loaded image. An add
 * icon sits between consecutive cards. A tap anywhere on a card's content holder is reported with
 * the row position to an optional listener.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class PdpFbtAdapter extends RecyclerView.Adapter<PdpFbtAdapter.ViewHolder> {

    private Context context;
    private List<ProductDetails> products;
    private IRecyclerViewItemClickListener itemClickListener;

    public PdpFbtAdapter(Context context, List<ProductDetails> products) {
        this.context  = context;
        this.products = products;
    }

    /**
     * Optional. While it is null, card taps do nothing.
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fbt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            ProductDetails product = products.get(position);
            holder.titleText.setText(product.getProductName());
            holder.priceText.setText(product.getSellingPrice());

            // Picasso shows the placeholder until the image arrives. It replaces any earlier
            // request on the same ImageView, so recycled holders do not show the previous
            // product's image.
            Picasso.with(context).
                    load(product.getProductImage()).
                    placeholder(R.drawable.image_placeholder_solrizo).
                    into(holder.productImage);

            // Only the last item hides the add icon, so with 3 products positions 0 and 1 show it
            // and position 2 does not. INVISIBLE keeps the icon's space, so every card keeps the
            // same width. The check depends on the list size, so after appending products the old
            // last item must be rebound to show its icon.
            if (position == products.size() - 1) {
                holder.addIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.addIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productImage;
        TextView  titleText;
        TextView  priceText;
        ImageView addIcon;
        ConstraintLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            titleText    = itemView.findViewById(R.id.tv_product_title);
            priceText    = itemView.findViewById(R.id.tv_product_price);
            addIcon      = itemView.findViewById(R.id.iv_add_icon);
            contentHolder = itemView.findViewById(R.id.csl_content_holder);
            // The listener is on the content holder, so the click view passed on is that
            // ConstraintLayout.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
