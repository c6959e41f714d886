/*
 * Reports a completed order to Google Analytics as a purchase event on a background thread. Line
 * items become Products built in the same way as in the checkout event. The order number becomes
 * the transaction id, shipping is fixed at 0.0, and the built event is sent once through the
 * shared tracker.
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

public class SendPurchaseEvent extends AsyncTask<Order, Void, Void> {

    @Override
    protected Void doInBackground(Order... params) {
        try {
            // With no argument this throws ArrayIndexOutOfBoundsException, which the catch below
            // prints.
            Order orderPlacedData = params[0];
            List<LineItemData> lineItemDataList = orderPlacedData.getLineItems();
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            // A failure on any item, such as a null variant or an unparsable price, ends the try
            // before the send, so no partial hit goes out.
            for (LineItemData data : lineItemDataList) {
                Product product = new Product()
                        .setId(data.getVariant().getProduct().getSku())
                        .setName(data.getName())
                        .setPrice(Double.parseDouble(data.getPrice()))
                        .setQuantity(data.getQuantity());
                hitBuilder.addProduct(product);
            }
            ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE);
            action.setTransactionId(orderPlacedData.getOrderNumber());
            action.setTransactionShipping(0.0);
            // Only the product action is set; unlike the checkout event, this hit has no category,
            // action or label.
            hitBuilder.setProductAction(action);
            MyApplication.getGoogleAnalyticsTracker().send(hitBuilder.build());
        } catch (Exception e) {
            // Every exception is caught and printed, so the task always completes with null.
            e.printStackTrace();
        }
        return null;
    }

}
