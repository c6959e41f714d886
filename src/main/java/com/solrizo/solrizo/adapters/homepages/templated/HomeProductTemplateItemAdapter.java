/*
 * Binds a list of ProductDetails into deal cards. Each card shows the product's image, name and
 * selling price, plus a struck-through marked price and a saving label when there is a discount.
 * HomeAdapter creates one of these per type-3 row and wraps its item taps with the row position.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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

public class HomeProductTemplateItemAdapter extends RecyclerView.Adapter<HomeProductTemplateItemAdapter.ViewHolder> {
    private Context context;
    /**
     * A null list yields zero items.
     */
    private List<ProductDetails> items;
    private final boolean horizontal;
    private IRecyclerViewItemClickListener itemClickListener;
    private final int maxItems;

    HomeProductTemplateItemAdapter(Context context, List<ProductDetails> items, boolean horizontal, int maxItems) {
        this.maxItems = maxItems;
        this.context = context;
        this.items = items;
        this.horizontal = horizontal;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_template_deal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeProductTemplateItemAdapter.ViewHolder holder, int position) {
        try {
                // Holders here are recycled, so every view is set on each bind. An exception is
                // printed and leaves the rest of that card as it was.
                ProductDetails item = items.get(position);
                holder.productName.setText(item.getProductName());
                holder.sellingPrice.setText(item.getSellingPrice());
                // The same home placeholder shows while loading and when loading fails.
                Picasso.with(context).load(item.getProductImage()).
                        placeholder(R.drawable.image_placeholder_home).
                        error(R.drawable.image_placeholder_home).
                        into(holder.productImage);

                // A discount of 0 hides both price extras. Any other value shows the marked price
                // and a label made of the save string and getDiscount in parentheses. Both
                // visibilities are set in each branch so a reused holder does not keep the
                // previous product's state.
                if (item.getDiscountWithoutCurrency() == 0) {
                    holder.markedPrice.setVisibility(View.GONE);
                    holder.savedAmount.setVisibility(View.GONE);
                } else {
                    holder.markedPrice.setVisibility(View.VISIBLE);
                    holder.savedAmount.setVisibility(View.VISIBLE);
                    holder.markedPrice.setText(item.getMarkedPrice());
                    holder.savedAmount.setText("(" + context.getString(R.string.save) + " " + item.getDiscount() + ")");
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        TextView productName, sellingPrice, markedPrice, savedAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.tv_product_name);
            sellingPrice = itemView.findViewById(R.id.tv_selling_price);
            markedPrice = itemView.findViewById(R.id.tv_marked_price);
            savedAmount = itemView.findViewById(R.id.tv_saved_amount);
            productImage = itemView.findViewById(R.id.iv_product);
            // Strike-through is applied once per holder; binds only change the text.
            markedPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            // Reports this adapter's item position; HomeAdapter's wrapper adds the row position.
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
