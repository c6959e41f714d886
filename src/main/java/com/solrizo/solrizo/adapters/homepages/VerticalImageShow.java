/*
 * An ArrayAdapter that inflates a NetworkImageView for each position and loads its URL through the
 * shared Volley ImageLoader. A tap routes by the item's link: links containing "/products/" open
 * product details with the id cut out of the link. Other links open a product listing, passing the
 * item's domain when one is set. getView reads the list through its own field rather than through
 * getItem.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;

import models.Imageslider;

public class VerticalImageShow extends ArrayAdapter<Imageslider> {

    private Context context;
    private ArrayList<Imageslider> images;
    private boolean selected = false;

    public VerticalImageShow(Context context, ArrayList<Imageslider> appsList) {
        // getView is overridden and never calls the superclass version, so the layout resource
        // argument is never used.
        super(context, -1, appsList);
        this.context = context;
        this.images = appsList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoader imageLoader = VolleySingleton.getInstance().getImageLoader();
        // A new row is inflated on every call instead of reusing convertView. Inflating with a
        // null parent means the layout root's own layout params are not applied.
        View rowView = inflater.inflate(R.layout.single_image_layout, null, true);

        final NetworkImageView imageView = (NetworkImageView) rowView.findViewById(R.id.single_image_vertical);
        imageView.setImageUrl(images.get(position).getImage(), imageLoader);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("new adapter  clicked");
                System.out.println("imageView " + imageView.getHeight());
                System.out.println("new adapter value " + images.get(position).getImagelink());
                // The position is captured in a final variable, so each click reads the item at
                // the time of the tap.
                if (images.get(position).getImagelink().contains("/products/")) {
                    String typeIdProduct = images.get(position).getImagelink();
                    String hrefLink = images.get(position).getImagelink();
                    // replace removes every occurrence of each fragment anywhere in the link. For
                    // example, "/products/123.json" becomes "123".
                    String entityId = hrefLink.replace("/products/", "");
                    entityId = entityId.replace(".json", "");
                    // The cast requires the adapter's context to be an Activity; any other context
                    // throws ClassCastException on the tap.
                    ProductDetailsActivity.launch((Activity) context, entityId);
                } else if (images.get(position).getDomain() != null) {
                    // A non-null domain selects the four-argument launch; a null domain falls
                    // through to the plain link-only launch below.
                    ProductListingActivity.launch(context, images.get(position).getImagelink(), images.get(position).getDomain(), false);
                } else {
                    ProductListingActivity.launch(context, images.get(position).getImagelink());
                }

            }
        });

        return rowView;
    }

}
