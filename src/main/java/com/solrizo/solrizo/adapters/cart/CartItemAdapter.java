package com.solrizo.solrizo.adapters.cart;

import android.content.Context;
import android.content.Intent;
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
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.responsemodel.cartpage.CartProductImage;
import models.responsemodel.cartpage.LineItemData;

/**
 * Adapter class in charge of displaying the items
 * in the cart
 */

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {
    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;
    private List<LineItemData> items;
    /**
     * Read once in the constructor and reused for every row's saved-amount text.
     */
    private String saveText;

    //creating a new adapter instance with the list of
    // items to be loaded
    public CartItemAdapter(Context context, List<LineItemData> items) {
        this.context = context;
        this.items = items;
        //loading the save text only once on creating the adapter
        //and re-using the same reference from here on-wards.
        saveText = context.getString(R.string.save);
    }

    //setting the click listener for the view-holder.
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //Method to create and inflate the view and creating a new holder of it.
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_cart_item, parent, false);

        //creating a new viewholder.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemAdapter.ViewHolder holder, int position) {
        try {
            // getting the item corresponding to the current viewholder
            LineItemData item = items.get(position);

            //setting the current data onto the views
            holder.productTitle.setText(item.getName());
            // Failures while setting up the note are swallowed so the remaining fields of the row
            // still bind.
            try {
                if (item.getNote() != null && !item.getNote().isEmpty()) {
                    holder.productNote.setVisibility(View.VISIBLE);
                    holder.productNote.setText(item.getNote());
                    if (item.getNote_url() != null && !item.getNote_url().isEmpty()) {
                        holder.productNote.setPaintFlags(holder.productNote.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        // Copied to a final local for the anonymous listener. That listener
                        // replaces the holder's own listener on productNote, so this click opens
                        // the web view and is not forwarded to itemClickListener.
                        final String noteUrl = item.getNote_url();
                        holder.productNote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // A context that is not an Activity can only start an activity
                                // with FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", noteUrl);
                                intent.putExtra("title", "Storefront");
                                context.startActivity(intent);

                            }
                        });
                    } else {
                        holder.productNote.setPaintFlags(holder.productNote.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        holder.productNote.setOnClickListener(holder);
                    }
                } else {
                    holder.productNote.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {

            }
            if (item.getVariant().getOptions_text() != null && !item.getVariant().getOptions_text().isEmpty()) {
                holder.size.setVisibility(View.VISIBLE);
                // All commas are dropped, e.g. "Size, 7" becomes "Size 7".
                holder.size.setText(item.getVariant().getOptions_text().replace(",", ""));
            } else {
                holder.size.setVisibility(View.GONE);
            }
            String quantityText = "Qty: " + item.getQuantity();
            holder.quantity.setText(quantityText);
            holder.sellingPrice.setText(item.getSellingPrice());
            String marketPrice = item.getVariant().getProduct().getMrp();

            // The prices are compared as strings, so "999" and "999.0" count as different and show
            // a marked price.
            if (marketPrice != null && !marketPrice.equals(item.getPrice())) {
                holder.markedPrice.setVisibility(View.VISIBLE);
                holder.savedAmount.setVisibility(View.VISIBLE);
                // Shows MRP times quantity. For example, MRP "500" and quantity 2 give the rupee
                // symbol followed by "1000.0".
                String markedPriceAmount = Utility.getRupeeSymbol() + (Float.valueOf(marketPrice) * item.getQuantity());
                holder.markedPrice.setText(markedPriceAmount);
                // Saved amount is (MRP - price) * quantity. For example, (500 - 350) * 2 = 300.0.
                // A non-numeric price throws NumberFormatException, which the outer catch handles,
                // and the rest of the row is not bound.
                float savedAmount = (Float.parseFloat(marketPrice) - Float.parseFloat(item.getPrice())) * item.getQuantity();
                String saveAmountText = "(" + saveText + " " + Utility.getRupeeSymbol() + savedAmount + ")";
                holder.savedAmount.setText(saveAmountText);
            } else {
                holder.markedPrice.setVisibility(View.GONE);
                holder.savedAmount.setVisibility(View.GONE);
            }

            // BOGO is checked first, so an item flagged both BOGO and free shows the BOGO tag.
            if (item.isBogoProduct()) {
                //setting the tag visibility to visible and setting unique tag for the BOGO product
                holder.productTag.setVisibility(View.VISIBLE);
                holder.productTag.setText("BOGO");
                //setting up the buttons visibility.
                setCartActionsVisible(holder, true);

            } else if (item.isFreeProduct()) {
                //setting the tag visibility to visible and setting unique tag for the free product
                holder.productTag.setVisibility(View.VISIBLE);
                holder.productTag.setText("Free product");
                // Overrides the size visibility set above, so a free product never shows its size.
                holder.size.setVisibility(View.GONE);
                //setting up the buttons visibility.
                setCartActionsVisible(holder, false);

            } else {
                holder.productTag.setVisibility(View.GONE);
                //setting up the buttons visibility.
                setCartActionsVisible(holder, true);

            }
            //loading the product image
            Picasso.with(context)
                    .load(((CartProductImage) item.getVariant().getProduct().getImages().get(0)).getSmall_url())
                    .placeholder(R.drawable.image_placeholder_solrizo).into(holder.productImage);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.with(context).cancelRequest(holder.productImage);
            holder.productImage.setImageResource(R.drawable.image_placeholder_solrizo);
        }
    }


    /**
     * Remove, move-to-wish-list and quantity are always shown or hidden together.
     */
    private void setCartActionsVisible(ViewHolder holder, boolean visible) {
        try {
            holder.removeAction.setVisibility(visible ? View.VISIBLE : View.GONE);
            holder.moveToWishListAction.setVisibility(visible ? View.VISIBLE : View.GONE);
            holder.quantity.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //creating a Custom ViewHolder class for storing the view references
    //of the view to be displayed.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productTitle, size, quantity, sellingPrice, markedPrice, savedAmount;
        TextView removeAction, moveToWishListAction;
        ImageView productImage;
        TextView productTag, productNote;

        //ViewHolder constructor.
        public ViewHolder(View view) {
            super(view);
            //fetching and caching the views for the row.
            productTitle = (TextView) view.findViewById(R.id.tv_product_title);
            size = (TextView) view.findViewById(R.id.tv_size);
            quantity = (TextView) view.findViewById(R.id.tv_quantity);
            sellingPrice = (TextView) view.findViewById(R.id.tv_selling_price);
            markedPrice = (TextView) view.findViewById(R.id.tv_marked_price);
            savedAmount = (TextView) view.findViewById(R.id.tv_saved_amount);
            removeAction = (TextView) view.findViewById(R.id.tv_remove_action);
            moveToWishListAction = (TextView) view.findViewById(R.id.tv_move_to_wish_list_action);
            productImage = (ImageView) view.findViewById(R.id.iv_product);
            productTag = (TextView) view.findViewById(R.id.tv_product_tag);
            productNote = (TextView) view.findViewById(R.id.tv_product_note);
            //making the strike through effect for the marked price.
            markedPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            //adding OnClickListener to all the row view items
            //that we want to make clickable.
            size.setOnClickListener(this);
            quantity.setOnClickListener(this);
            removeAction.setOnClickListener(this);
            moveToWishListAction.setOnClickListener(this);
            productImage.setOnClickListener(this);
            // Clicks on any of these views reach the same listener, which tells them apart by view
            // id.
            productNote.setOnClickListener(this);

        }


        //Forwarding clicks on the row views to the listener
        @Override
        public void onClick(View view) {
            //Validating the variable with null
            if (itemClickListener == null) return;
            //Raising the click event to the listener for further processing.
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }
}
