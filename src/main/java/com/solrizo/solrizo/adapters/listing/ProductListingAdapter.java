/*
 * Drives the product listing screen, mixing product cards, horizontal product carousels, load-more
 * spinners and a fallback row in one RecyclerView built on LoadMoreBaseAdapter. getItemViewType
 * picks the row kind from each list entry: a null entry marks the spinner, view type 1 becomes a
 * grid or list card depending on gridMode, and other codes pass through unchanged. Product cards
 * show prices, brand, image and a wishlist state read from a cached set of wished ids, and their
 * share toggle starts a background download of the product image to external storage. Card taps go
 * to one listener, while carousel taps go to a nested listener that also receives the outer row
 * position.
 */
package com.solrizo.solrizo.adapters.listing;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.LoadMoreBaseAdapter;
import com.solrizo.solrizo.adapters.productpage.PdpRecommendedAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.LoadMoreListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.ListingCarousel;

public class ProductListingAdapter extends LoadMoreBaseAdapter {

    private Context context;
    private List<ProductDetails> products;
    private IRecyclerViewItemClickListener itemClickListener;
    /**
     * A snapshot of wished product ids taken at construction; it changes only when
     * updateWishedProductsIds runs.
     */
    private Set<String> wishedIds;
    private boolean gridMode = true;
    private NestedRVItemClickListener nestedClickListener;

    public ProductListingAdapter(Context context, List<ProductDetails> products, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(recyclerView, 4, loadMoreListener);
        this.context = context;
        this.products = products;
        wishedIds = SharedPreferenceWishListData.getWishedProductIds();
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setNestedRVItemClickListener(NestedRVItemClickListener clickListener) {
        this.nestedClickListener = clickListener;
    }

    public void updateWishedProductsIds() {
        // Reloads the set but does not notify the RecyclerView, so wish icons on screen change
        // only when rows are next bound.
        wishedIds = SharedPreferenceWishListData.getWishedProductIds();
    }

    // view types: 3 carousel, 4 loading, 5 list row, 6 grid cell
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 5 and 6 share ProductViewHolder and differ only in layout, so one bind path serves
        // both list and grid cards.
        if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_product_listing_linear, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_product_listing, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_load_more_progress_bar, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_listing_carousel, parent, false);
            return new CarouselViewHolder(view);
        } else {
            // Any other code, such as 0 or 2, gets a fallback row that onBindViewHolder leaves
            // untouched.
            return new FallbackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_listing_fallback, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch is by holder class rather than view type; a fallback holder matches no
            // branch and stays as inflated.
            if (holder instanceof ProductViewHolder) {
                ((ProductViewHolder) holder).bind(position);
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            } else if (holder instanceof CarouselViewHolder) {
                ((CarouselViewHolder) holder).bindCarousel(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null entries used as loading markers count as rows here.
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the load-more placeholder. This check must come first because the later
        // branches call methods on the entry.
        if (products.get(position) == null) {
            return 4;
        } else if (products.get(position).getViewType() == 1) {
            // Example: a product with view type 1 maps to 6 in grid mode and to 5 otherwise.
            return gridMode ? 6 : 5;
        } else {
            // Any other value is returned unchanged, so a carousel entry with type 3 keeps 3.
            return products.get(position).getViewType();
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName;
        TextView sellingPrice;
        TextView markedPrice;
        TextView savedAmount;
        ImageView productImage;
        ImageView wishIcon;
        RadioButton shareIcon;
        TextView brandName;
        ConstraintLayout listingHolder;

        ProductViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.tv_product_name);
            sellingPrice = itemView.findViewById(R.id.tv_selling_price);
            markedPrice = itemView.findViewById(R.id.tv_marked_price);
            savedAmount = itemView.findViewById(R.id.tv_saved_amount);
            productImage = itemView.findViewById(R.id.iv_product);
            wishIcon = itemView.findViewById(R.id.iv_wish_list_icon);
            shareIcon = itemView.findViewById(R.id.iv_share_icon);
            // The strike-through is set once at creation because it applies to every marked price
            // this holder will show.
            markedPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            brandName = itemView.findViewById(R.id.tv_brand_name);
            listingHolder = itemView.findViewById(R.id.csl_listing_item_holder);
            // Both the card body and the wish icon send taps to onClick, so the listener tells
            // them apart by the view it receives.
            listingHolder.setOnClickListener(this);
            wishIcon.setOnClickListener(this);
        }

        public void bind(int position) {
            try {
                final ProductDetails product = products.get(position);
                // A hidden share icon keeps its old checked state, which is refreshed only when
                // the icon is shown.
                if (product.getShowShareIcon()) {
                    shareIcon.setVisibility(View.VISIBLE);
                    shareIcon.setChecked(product.isShareChecked());
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
                productName.setText(product.getProductName());
                sellingPrice.setText(product.getSellingPrice());
                brandName.setText(product.getBrand_name());
                Picasso.with(context).load(product.getProductImage()).placeholder(R.drawable.image_placeholder_solrizo).into(productImage);
                // A zero discount hides the marked price and saved amount. Otherwise both are
                // shown, and the saved text is built from the localized "save" word and the
                // discount inside parentheses.
                if (product.getDiscountWithoutCurrency() == 0) {
                    markedPrice.setVisibility(View.GONE);
                    savedAmount.setVisibility(View.GONE);
                } else {
                    markedPrice.setVisibility(View.VISIBLE);
                    savedAmount.setVisibility(View.VISIBLE);
                    markedPrice.setText(product.getMarkedPrice());
                    savedAmount.setText("(" + context.getString(R.string.save) + " " + product.getDiscount() + ")");
                }

                // Wished ids are stored as strings, so the master variant id is converted before
                // the lookup. A null or empty set makes every card show the empty icon.
                if (wishedIds != null && !wishedIds.isEmpty() && wishedIds.contains(String.valueOf(product.getMasterVariant()))) {
                    wishIcon.setImageResource(R.drawable.ic_wishlist_filled);
                } else {
                    wishIcon.setImageResource(R.drawable.ic_wish_list);
                }

                // The listener is replaced on each bind so it captures the product at this
                // position, not the one a recycled holder showed before.
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        product.checkShareIcon(!product.isShareChecked());
                        shareIcon.setChecked(product.isShareChecked());
                        // Only a change to checked starts a download; unchecking does not remove a
                        // file that was already saved.
                        if (product.isShareChecked()) {
                            //store the image on the phone using this product here
                            new DownloadTask().execute(product.getProductImage());
                        }
                    }
                });
            } catch (Exception e) {
                // Binding failures are printed, and the row keeps whatever the holder showed
                // before.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
            }
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * The spinner row needs no state; binding only makes it visible.
         */
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FallbackViewHolder extends RecyclerView.ViewHolder {
        public FallbackViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CarouselViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView carouselView;
        private TextView titleView;
        /**
         * Owned by this holder and handed to the inner adapter once, so each bind refills this
         * list in place instead of creating a new adapter.
         */
        private List<ProductDetails> carouselProducts = new ArrayList<>();
        private PdpRecommendedAdapter carouselAdapter;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_section_title);
            carouselView = itemView.findViewById(R.id.rv_carousel_products);
            carouselView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Passes 16dp, converted to pixels, to FirstItemPaddingDecoration for the carousel.
            carouselView.addItemDecoration(new FirstItemPaddingDecoration((int) Utility.dipToPixels(itemView.getContext(), 16)));
            carouselAdapter = new PdpRecommendedAdapter(itemView.getContext(), carouselProducts);
            carouselView.setAdapter(carouselAdapter);
            carouselAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View itemView, int position) {
                    if (nestedClickListener == null) {
                        return;
                    }

                    // getAdapterPosition gives this carousel's row in the listing, and position is
                    // the product tapped inside the carousel.
                    nestedClickListener.onItemClick(itemView, getAdapterPosition(), position);
                }
            });
        }

        private void bindCarousel(int position) {
            try {
                // An entry reaching this holder must be a ListingCarousel. If it is not, the cast
                // throws and the carousel keeps its previous contents.
                final ListingCarousel listingCarousel = (ListingCarousel) products.get(position);
                titleView.setText(listingCarousel.getCarousel().getSectionTitle());
                // Clearing before adding keeps a recycled holder from mixing old and new products.
                carouselProducts.clear();
                carouselProducts.addAll(listingCarousel.getCarousel().getCarouselProducts());
                carouselAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void toggleGridList(boolean isGrid) {
        // Only the flag changes; the caller must refresh the list for rows to switch between types
        // 5 and 6.
        this.gridMode = isGrid;
    }

    public boolean isGrids() {
        return gridMode;
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Stays null unless a download fails, so the task's result is null on success and the
         * exception message on failure.
         */
        private String errorMessage;

        @Override
        protected String doInBackground(String... strings) {
            return download(strings);
        }

        protected String download(String... urls) {
            try {
                // Only the first URL is used.
                downloadImage(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            return errorMessage;
        }
    }


    private String downloadImage(String url) {
        File file = null;
        try (InputStream in = new URL(url).openStream()) {
            file = Environment.getExternalStorageDirectory();
            // The file goes in the root of external storage, named after the last path segment of
            // the URL. For example, a URL ending in /img/shoe.jpg is saved as shoe.jpg, and any
            // existing file of that name is replaced.
            try (OutputStream fout = new FileOutputStream(file + "/" + url.split("/")[url.split("/").length - 1])) {
                // Read bytes to the Buffer until there is nothing more to read(-1).
                byte[] buffer = new byte[1024];
                int read;
                // Each chunk of up to 1024 bytes is written with its actual length, so a short
                // final read is copied exactly.
                while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                    fout.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            // download failures are passed on to the caller
            throw new RuntimeException(e);
        }
        //return the output filename
        return file + "/" + url.split("/")[url.split("/").length - 1];
    }
}
