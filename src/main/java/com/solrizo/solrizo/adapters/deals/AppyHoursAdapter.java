/*
 * Shows a paged list of deal products, with a load-more progress row during paging. A null entry
 * in the product list marks that row: getItemViewType maps it to type 2 and real products to type
 * 1, and creation and binding choose layout and logic from the type. Product rows show the name,
 * prices, a buy button that depends on stock, and an image. The header behind the image is tinted
 * with the image's dark muted colour, which Palette works out asynchronously. Taps on the image or
 * the buy button go to an optional listener along with the tapped view and position.
 */
package com.solrizo.solrizo.adapters.deals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.LoadMoreBaseAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class AppyHoursAdapter extends LoadMoreBaseAdapter
{
    private List<ProductDetails> products;
    private IRecyclerViewItemClickListener itemClickListener;
    private Context context;

    /**
     * Resolved once in the constructor so binding does not look up colours for every row.
     */
    private int mediumColor, outOfStockColor;

    public AppyHoursAdapter(Context context, RecyclerView recyclerView, List<ProductDetails> products, LoadMoreListener loadMoreListener)
    {
        // The 2 passed here is the same value getItemViewType returns for the load-more row.
        super(recyclerView, 2, loadMoreListener);
        this.context = context;
        this.products = products;

        mediumColor = ContextCompat.getColor(context, R.color.solrizo_medium);
        outOfStockColor = ContextCompat.getColor(context, R.color.color_orange);
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;

        // Any type other than 1 or 2 throws, so getItemViewType must only ever return those two
        // values.
        switch (viewType)
        {
            // product row
            case 1:
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.row_item_appy_hours, parent, false);
                viewHolder = new ProductViewHolder(view);
            }
            break;

            // load-more progress row
            case 2:
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.row_item_load_more_progress_bar_horizontal, parent, false);
                viewHolder = new LoadMoreViewHolder(view);
            }
            break;

            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            if (holder instanceof ProductViewHolder)
            {
                final ProductViewHolder viewHolder = (ProductViewHolder) holder;
                // A null entry never reaches this branch, because getItemViewType gives it type 2.
                final ProductDetails product = products.get(position);
                viewHolder.productName.setText(product.getProductName());
                viewHolder.sellingPrice.setText(product.getSellingPrice());

                // A discount of 0 hides the struck-through marked price and shows only the selling
                // price; any other value shows both. Both branches set visibility because holders
                // are recycled.
                if (product.getDiscountWithoutCurrency() == 0)
                    viewHolder.markedPrice.setVisibility(View.GONE);
                else
                {
                    viewHolder.markedPrice.setVisibility(View.VISIBLE);
                    viewHolder.markedPrice.setText(product.getMarkedPrice());
                }

                loadProductImage(viewHolder.productImage, product.getProductImage(), viewHolder.headerView);

                int countOnHand = product.getCountOnHand();
                // A stock count of 0 disables the button and labels it out of stock in orange. Any
                // other count, including a negative one, re-enables it as Buy Now in the medium
                // colour, which also resets a recycled row.
                if (countOnHand == 0)
                {
                    viewHolder.buyNowButton.setEnabled(false);
                    viewHolder.buyNowButton.setText("Out of stock");
                    viewHolder.buyNowButton.setTextColor(outOfStockColor);
                }
                else
                {
                    viewHolder.buyNowButton.setEnabled(true);
                    viewHolder.buyNowButton.setText("Buy Now");
                    viewHolder.buyNowButton.setTextColor(mediumColor);
                }
            }
            else if (holder instanceof LoadMoreViewHolder)
            {
                LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the image into imageView and, once it is shown, tints headerView with the bitmap's
     * dark muted swatch, falling back to dark grey.
     */
    private void loadProductImage(final ImageView imageView, String imageUrl, final View headerView)
    {
        try
        {
            // A fresh token per bind lets the asynchronous Palette callback tell whether
            // headerView has since been bound to another product. A recycled row gets a new token,
            // so the older callback returns without painting.
            final Object bindToken = new Object();
            headerView.setTag(bindToken);
            // Resetting first stops a recycled row from keeping the previous product's colour
            // while loading. If the load fails, the header stays dark grey because onError does
            // nothing.
            headerView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_grey));
            Picasso.with(context).load(imageUrl).
                    placeholder(R.drawable.image_placeholder_solrizo).
                    into(imageView, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            try
                            {
                                Drawable drawable = imageView.getDrawable();
                                // The cast expects Picasso to have set a BitmapDrawable. Any other
                                // drawable throws ClassCastException, which is caught below, and
                                // the header keeps its dark grey.
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                if (bitmap == null)
                                {
                                    int selectedColor = ContextCompat.getColor(context, R.color.dark_grey);
                                    headerView.setBackgroundColor(selectedColor);
                                    return;
                                }

                                // Generating with a listener runs off the main thread and calls
                                // back later, which is why the token check inside is needed.
                                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener()
                                {
                                    @Override
                                    public void onGenerated(@NonNull Palette palette)
                                    {
                                        try
                                        {
                                            // The comparison is by identity, so only the exact
                                            // object set during this bind passes.
                                            if (headerView.getTag() != bindToken)
                                                return;
                                            int selectedColor;
                                            // A bitmap with no dark muted swatch falls back to
                                            // dark grey.
                                            Palette.Swatch swatch = palette.getDarkMutedSwatch();
                                            if (swatch == null)
                                                selectedColor = ContextCompat.getColor(context, R.color.dark_grey);
                                            else
                                                selectedColor = swatch.getRgb();

                                            headerView.setBackgroundColor(selectedColor);
                                        }
                                        catch (Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError()
                        {

                        }
                    });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return products.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Null marks the load-more placeholder, and getItemCount counts it as a row. For example,
        // 10 products plus a trailing null give 11 rows, the last one being the progress row.
        return products.get(position) == null ? 2 : 1;
    }


    private class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView productImage;
        TextView productName, sellingPrice, markedPrice, buyNowButton;
        View headerView;

        public ProductViewHolder(View itemView)
        {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            productName = itemView.findViewById(R.id.tv_product_name);
            sellingPrice = itemView.findViewById(R.id.tv_selling_price);
            markedPrice = itemView.findViewById(R.id.tv_marked_price);
            buyNowButton = itemView.findViewById(R.id.tv_buy_now_action);
            headerView = itemView.findViewById(R.id.view_header);

            // Set once per holder. Binding only changes text and visibility, so the strike-through
            // stays when the holder is recycled.
            markedPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the image and the buy button listen. onClick passes the tapped view so the
            // listener can tell which one was pressed, and a disabled out-of-stock button delivers
            // no clicks.
            productImage.setOnClickListener(this);
            buyNowButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (itemClickListener == null)
                return;

            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }


    /**
     * Holds only the progress layout, and binding touches nothing but its visibility.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder
    {
        public LoadMoreViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
