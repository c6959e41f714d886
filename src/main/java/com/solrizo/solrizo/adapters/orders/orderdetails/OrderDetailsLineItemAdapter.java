/*
 * Shows the line items of one order, each row with the product name, the price, an optional size
 * label, a quantity label and a product image that Picasso loads with a placeholder.
 * onBindViewHolder reads a LineItem by position and formats the size and quantity labels. Taps on
 * the product info area are reported to the optional click listener with the row's adapter
 * position.
 */
package com.solrizo.solrizo.adapters.orders.orderdetails;

import android.content.Context;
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

import java.util.List;

import models.responsemodel.orderhistory.LineItem;

public class OrderDetailsLineItemAdapter extends RecyclerView.Adapter<OrderDetailsLineItemAdapter.ViewHolder>
{
    private IRecyclerViewItemClickListener itemClickListener;
    private Context context;
    private List<LineItem> lineItems;

    public OrderDetailsLineItemAdapter(Context context, List<LineItem> orders)
    {
        this.context = context;
        // The list passed as orders is stored by reference as the line items.
        this.lineItems = orders;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener)
    {
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_order_details_line_item, viewGroup, false);

        final ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Any exception during binding is printed and swallowed, so a failing row keeps what was
        // set before the failure.
        try
        {
            final LineItem lineItem = lineItems.get(i);

            viewHolder.productTitleText.setText(lineItem.getProductName());

            viewHolder.priceText.setText(lineItem.getPrice());

            // The size label is shown only for a non-null, non-empty size, so M becomes Size: M.
            // Otherwise the label is hidden, and the explicit GONE keeps a recycled row from
            // showing an earlier item's size.
            if(lineItem.getProductSize() != null && !lineItem.getProductSize().isEmpty())
            {
                viewHolder.sizeText.setVisibility(View.VISIBLE);
                viewHolder.sizeText.setText("Size: " + lineItem.getProductSize());
            }
            else
            {
                viewHolder.sizeText.setVisibility(View.GONE);
            }

            // The quantity is prefixed for display, so 2 becomes Qty: 2.
            viewHolder.quantityText.setText("Qty: " + String.valueOf(lineItem.getQuantity()));

            // The placeholder shows at once and is replaced when the image from the line item's
            // URL arrives, so a recycled row never shows the previous product's picture.
            Picasso.with(context)
                    .load(lineItem.getImageUrl())
                    .placeholder(R.drawable.image_placeholder_solrizo)
                    .into(viewHolder.productImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // Every line item gets a row, with no cap.
        return lineItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView productTitleText;
        TextView sizeText;
        TextView quantityText;
        TextView priceText;
        ImageView productImage;

        /**
         * This is the only view registered for clicks, so taps on other parts of the row do not
         * reach the listener.
         */
        RelativeLayout productInfoHolder;

        public ViewHolder(View view)
        {
            super(view);

            productTitleText = view.findViewById(R.id.tv_product_title);
            sizeText = view.findViewById(R.id.tv_size);
            quantityText = view.findViewById(R.id.tv_qty);
            priceText = view.findViewById(R.id.tv_price);
            productImage = view.findViewById(R.id.iv_product);

            //Info holder
            productInfoHolder = view.findViewById(R.id.rl_product_info_holder);

            //Register click events
            productInfoHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // Without a listener the tap is dropped. Otherwise getAdapterPosition gives the row's
            // position at tap time.
            if(itemClickListener == null)
                return;

            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
