/*
 * Shows products as tiles of image, stone weight and selling price, and highlights the one whose
 * name matches the name given at construction. The listener is handed to each view holder when the
 * holder is created. A tap on a tile sends the listener the tile's position, product id and
 * product name. Each holder captures its container's layout background at creation so that a
 * recycled tile can drop the highlight.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.productdetails.RashiProduct;

public class RashiProductAdapter extends RecyclerView.Adapter<RashiProductAdapter.RashiProductViewHolder> {

    private Context context;
    private List<RashiProduct> products;
    private RashiProductListener listener;
    /**
     * Compared with equals against each product's name. A null value matches no product whose name
     * is non-null.
     */
    private String selectedProductName;

    public RashiProductAdapter(Context context, List<RashiProduct> products,
                               RashiProductListener listener, String name) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        this.selectedProductName = name;
    }

    @NonNull
    @Override
    public RashiProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.rashi_product_holder, viewGroup, false);
        return new RashiProductViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RashiProductViewHolder viewHolder, int i) {
        RashiProduct product = products.get(i);
        // The title slot shows the stone weight, not the product name.
        viewHolder.titleView.setText(product.getStoneWeight());
        viewHolder.priceView.setText(product.getSellingPrice());

        // Matching is by name, so every product that shares the selected name is highlighted.
        if (product.getProductName().equals(selectedProductName)) {
            viewHolder.containerLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rashi_product_selected));
        } else {
            // Restores the layout's own background, captured in the holder constructor, because a
            // recycled holder may still carry the highlight from another product.
            viewHolder.containerLayout.setBackground(viewHolder.defaultBackground);
        }

        Picasso.with(context)
                .load(product.getProductImage())
                .placeholder(R.drawable.image_placeholder_solrizo)
                .into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class RashiProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, priceView;
        ImageView imageView;
        ConstraintLayout containerLayout;
        Drawable defaultBackground;
        RashiProductListener listener;

        public RashiProductViewHolder(@NonNull View itemView, RashiProductListener listener) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_rp_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_rp_price);
            imageView = (ImageView) itemView.findViewById(R.id.iv_rp_image);
            containerLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_rashi_product);
            // This is read before any bind changes the background, so it holds the one defined in
            // the row layout.
            defaultBackground = containerLayout.getBackground();

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The product is looked up by its current adapter position at tap time. The id passes
            // through intValue() and is then widened to the listener's long parameter.
            listener.onRashiProductTouchListener(getAdapterPosition(),
                    products.get(getAdapterPosition()).getProductId().intValue(),
                    products.get(getAdapterPosition()).getProductName());
        }
    }

    /**
     * SimilarProductAdapter also uses this listener for the tiles inside each of its groups.
     */
    public interface RashiProductListener {
        void onRashiProductTouchListener(int position, long productId, String productName);
    }
}
