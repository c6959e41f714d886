/*
 * For each product, shows its image and name above a nested horizontal list of sizes backed by
 * PdpSizeSelectionAdapter. Each holder builds its own size list and nested adapter once, then
 * refills them on every bind, so a recycled holder reuses both. Tapping a size marks it selected
 * in the nested adapter. The tap also reports the outer product position, the size position and
 * that size's variant id to FbtProductSizeSelectionListener. Products with no sizes have their row
 * hidden.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.interfaces.FbtProductSizeSelectionListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productdetails.StockSizeData;

public class PdpFbtSizeSelectionAdapter extends RecyclerView.Adapter<PdpFbtSizeSelectionAdapter.ViewHolder> {

    private Context context;
    private List<ProductDetails> products;
    /**
     * While this is null, size taps are ignored entirely, including the selection highlight in the
     * nested list.
     */
    private FbtProductSizeSelectionListener sizeSelectionListener;

    public PdpFbtSizeSelectionAdapter(Context context, List<ProductDetails> products) {
        this.context = context;
        this.products = products;
    }

    public void setFbtProductSizeSelectionListener(FbtProductSizeSelectionListener sizeSelectionListener) {
        this.sizeSelectionListener = sizeSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fbt_size_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            ProductDetails product = products.get(position);
            holder.titleText.setText(product.getProductName());
            Picasso.with(context).
                    load(product.getProductImage()).
                    placeholder(R.drawable.image_placeholder_solrizo).
                    into(holder.productImage);

            // Sizes are refreshed on every bind because the holder, its list and its nested
            // adapter may have served another product before.
            holder.updateSizes(product.getStockSizeList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView titleText;
        RecyclerView sizesRecyclerView;

        /**
         * Owned by this holder and shared by reference with sizeAdapter. updateSizes mutates it in
         * place so the nested adapter sees new content without being replaced.
         */
        private List<StockSizeData> sizeList = new ArrayList<>();
        private final PdpSizeSelectionAdapter sizeAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.iv_product);
            titleText = itemView.findViewById(R.id.tv_product_title);
            sizesRecyclerView = itemView.findViewById(R.id.rv_product_sizes);

            sizesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // nested scrolling with the outer scrolling parent.
            sizesRecyclerView.setNestedScrollingEnabled(false);
            // The decoration receives 16 dp converted by Utility.dipToPixels and truncated to an
            // int.
            sizesRecyclerView.addItemDecoration(new FirstItemPaddingDecoration((int)Utility.dipToPixels(context, 16)));

            sizeAdapter = new PdpSizeSelectionAdapter(context, sizeList);
            sizesRecyclerView.setAdapter(sizeAdapter);

            sizeAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        // The null check comes before setSelectedPosition, so with no listener a
                        // tap does not even move the highlight.
                        if (sizeSelectionListener == null) return;
                        sizeAdapter.setSelectedPosition(position);
                        // getAdapterPosition is the outer product row, while position is the size
                        // within it. The variant id is read from the products list, which holds
                        // the same entries as sizeList after updateSizes. A -1 outer position
                        // during removal makes get throw, and the catch prints it.
                        sizeSelectionListener.onSizeSelected(getAdapterPosition(), position,
                                products.get(getAdapterPosition()).getStockSizeList().get(position).getVariantId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void updateSizes(List<StockSizeData> sizes) {
            try {
                if (sizes == null || sizes.isEmpty()) {
                    // The row is hidden, not removed, so adapter positions still match indexes in
                    // products.
                    itemView.setVisibility(View.GONE);
                    return;
                }
                // a recycled holder may have been hidden for a product without sizes
                itemView.setVisibility(View.VISIBLE);
                // The contents are replaced in place and then the whole nested list is rebound.
                // The nested adapter keeps pointing at this same list object.
                sizeList.clear();
                sizeList.addAll(sizes);
                sizeAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
