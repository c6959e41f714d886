/*
 * Sends a Google Analytics checkout event for step 3 from an order's line items, running off the
 * main thread. Each line item becomes an ecommerce Product with its SKU, name, parsed price and
 * quantity. All of them go into one event builder, which is built and sent once through the
 * application's shared tracker.
 */
package com.solrizo.solrizo.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solrizo.solrizo.MyApplication;

import java.util.List;

import models.responsemodel.cartpage.LineItemData;
import models.responsemodel.cartpage.Order;

public class SendAddressEvent extends AsyncTask<Order, Void, Void> {

    @Override
    protected Void doInBackground(Order... params) {
        // Needs at least one Order argument. A null item list or variant chain, or a missing or
        // non-numeric price, skips the send.
        try {
            List<LineItemData> lineItemDataList = params[0].getLineItems();
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            // An empty list still sends the event, just with no products.
            for (LineItemData data : lineItemDataList) {
                // The price string is parsed as a double, for example "499.00" becomes 499.0.
                Product product = new Product().setId(data.getVariant().getProduct().getSku())
                        .setName(data.getName())
                        .setPrice(Double.parseDouble(data.getPrice()))
                        .setQuantity(data.getQuantity());
                hitBuilder.addProduct(product);
            }
            // Step 3 matches the "Checkout_3" action text set on the hit.
            ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT)
                    .setCheckoutStep(3);
            hitBuilder.setCategory("Checkout")
                    .setAction("Checkout_3")
                    .setLabel("Checkout ").setProductAction(action);
            MyApplication.getGoogleAnalyticsTracker().send(hitBuilder.build());
        } catch (NullPointerException | NumberFormatException e) {
            // Both paths return null; a failure mid-loop means nothing is sent at all.
            return null;
        }
        return null;
    }

}
