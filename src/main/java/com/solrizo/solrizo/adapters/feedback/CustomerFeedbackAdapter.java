/*
 * Binds each ordered product to a row with its name, image, rating bar and headline and review
 * fields, and keeps that product's state keyed by product id so a recycled row shows the right
 * values. The typed headline and review text live in two SparseArrays and are put back into the
 * fields on every bind. The Reviews objects live in a third SparseArray. The first bind of a
 * product id adds its Reviews object to the list from CustomerFeedbackActivity.getReviewsList(),
 * which the rating and text listeners then keep up to date.
 */
package com.solrizo.solrizo.adapters.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.feedback.CustomerFeedbackActivity;
import com.solrizo.solrizo.activity.feedback.Reviews;

import java.util.List;

import models.feedback.OrderProductDetails;

/**
 * Builds one feedback row per ordered product. The first bind of each product creates a Reviews entry
 * and appends it to the activity's shared reviews list. The listeners below then fill that entry
 * in as the user rates and types.
 */
public class CustomerFeedbackAdapter extends RecyclerView.Adapter<CustomerFeedbackAdapter.ViewHolder> {

    private Context context;
    private List<OrderProductDetails> products;
    /**
     * Product id to its Reviews object. It is checked on every bind, so a product that scrolls
     * back into view reuses its entry and is not added to the activity's list a second time.
     */
    private SparseArray<Reviews> reviews = new SparseArray<>();
    /**
     * Last headline and review text per product id, restored into the EditTexts when a recycled
     * holder is bound to that product.
     */
    private SparseArray<String> titles = new SparseArray<>();
    private SparseArray<String> comments = new SparseArray<>();

    /**
     * Reset on each bind and overwritten by the watchers, so these hold only the most recent text
     * typed in any row. Per-product text is kept in titles and comments.
     */
    private String comment = "";
    private String title = "";

    public CustomerFeedbackAdapter(Context context, List<OrderProductDetails> products){
        this.products = products;
        this.context = context;
    }

    @NonNull
    @Override
    public CustomerFeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_feedback, parent, false);
            return new ViewHolder(view);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerFeedbackAdapter.ViewHolder holder, int position) {
        try {

            comment = "";
            title = "";

            OrderProductDetails data = products.get(position);
            // Key for all three SparseArrays. Two products with the same id would share one
            // Reviews object and one stored headline and review.
            final int product_id = data.getId();

            // Declared final so the anonymous listeners can capture it. Each row's listeners write
            // only into the Reviews object kept for that row's product.
            Reviews existing = reviews.get(product_id);
            final Reviews review = existing != null ? existing : new Reviews();

            holder.productTitle.setText(data.getName());
            Picasso.with(context).load(data.getImage_url()).placeholder(R.drawable.image_placeholder_solrizo).into(holder.productImage);
            review.setProductId(product_id);

            // Setting a new listener replaces the one from the holder's previous bind, so rating
            // changes on a recycled row reach only the current product's Reviews.
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    review.setScore(rating);
                }
            });

            // The old watchers must be removed before setText. Otherwise restoring this product's
            // text would fire the watchers of the product this holder showed before, writing this
            // text into that product's maps and Reviews.
            if (holder.headlineWatcher != null) holder.headlineInput.removeTextChangedListener(holder.headlineWatcher);
            if (holder.reviewWatcher != null) holder.reviewInput.removeTextChangedListener(holder.reviewWatcher);
            // Falls back to "" for a product whose headline has not been typed yet, which also
            // clears text left by the holder's previous product.
            holder.headlineInput.setText(titles.get(product_id, ""));
            holder.reviewInput.setText(comments.get(product_id, ""));

            // Captures this bind's product_id and review. It is kept in the holder so the next
            // bind of this holder can detach it.
            holder.headlineWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int s) {
                    // onTextChanged receives the field's full current text, so each keystroke
                    // replaces the stored title rather than appending to it.
                    title = charSequence.toString();
                    titles.put(product_id, title);
                    review.setTitle(title);
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            };
            // Attached only after setText, so restoring the saved text does not echo back into the
            // maps.
            holder.headlineInput.addTextChangedListener(holder.headlineWatcher);

            holder.reviewWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int s) {
                    comment = charSequence.toString();
                    comments.put(product_id, comment);
                    review.setComment(comment);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.reviewInput.addTextChangedListener(holder.reviewWatcher);

            // existing is null only on the first bind of a product id. Putting the object into
            // reviews makes later binds reuse it, so the activity's list gets one entry per
            // product id. For example, scrolling product 7 away and back finds its entry and adds
            // nothing.
            if (existing == null) {
                reviews.put(product_id, review);
                CustomerFeedbackActivity.getReviewsList().add(review);
            }


        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Besides the views, the holder keeps the two watchers added in its last bind so they can be
     * removed on the next one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        EditText headlineInput, reviewInput;
        TextWatcher headlineWatcher, reviewWatcher;
        RatingBar ratingBar;
        TextView productTitle;
        ImageView productImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            productTitle = (TextView) itemView.findViewById(R.id.tv_product_title_cf);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image_cf);
            headlineInput = (EditText) itemView.findViewById(R.id.tv_headline);
            reviewInput = (EditText) itemView.findViewById(R.id.tv_review);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
        }
    }

}
