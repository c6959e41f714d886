/*
 * Sends Google Analytics hits for home page actions, purchases and product page actions.
 * toGaProduct turns product data into a GA ecommerce Product, which is attached to a screen-view
 * or event hit and sent through the tracker from MyApplication. Home page and language events go
 * through GATrackingActivity.sendEventOnGA. Each sender catches and prints its own exceptions, so
 * nothing reaches the caller.
 */
package com.solrizo.solrizo.helpers.events;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.List;

import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ApsalarData;
import models.thankyoupage.ThankYouPageData;

public class GaEvents {

    private GaEvents() {
        super();
    }

    /**
     * Maps the sku to id, the product name to name, the taxon to category and the master variant,
     * as text, to variant. If a getter throws, the later setters are skipped and a partly filled
     * Product is returned.
     */
    private static Product toGaProduct(PdpInitialDataResponse product){
        Product gaProduct =  new Product();
        try{
            gaProduct.setId(product.getSku())
                    .setName(product.getProductName())
                    .setCategory(product.getTaxon())
                    .setVariant(String.valueOf(product.getMasterVariant()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gaProduct;
    }

    static class HomePageEvents {

        static void sendHomePageEvent(String action, String item, String data) {
            try{
                // String concatenation turns a null argument into the text "null", so item
                // "Banner" with data null gives the label "Item: Banner,\n Data: null".
                GATrackingActivity.sendEventOnGA("HomePage", action, "Item: "+item+",\n Data: "+data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    static class PurchaseEvents{

        static void sendPurchaseEvent(ThankYouPageData thankYouData, List<ApsalarData> apsalarItems) {
            try {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                // Each item's price drops its first character and every comma before parsing, so
                // "X1,299.00" gives 1299.0. A price that cannot be parsed throws, and no hit at
                // all is sent.
                for(ApsalarData i : apsalarItems) {
                    eventBuilder.addProduct(new Product()
                            .setId(i.getProductSku())
                            .setName(i.getProductName())
                            .setPrice(Double.parseDouble(i.getProductPrice().substring(1).replaceAll(",", "")))
                            .setQuantity(i.getProductQuantity()));
                }

                ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
                productAction.setTransactionId(thankYouData.getOrderNumber());
                // Revenue is parsed the same way from the order amount, and shipping is always
                // sent as zero.
                productAction.setTransactionRevenue(Double.parseDouble(thankYouData.getOrderAmount().substring(1).replaceAll(",","")));
                productAction.setTransactionShipping(0);
                eventBuilder.setProductAction(productAction);

                MyApplication.getGoogleAnalyticsTracker().send(eventBuilder.build());
                // A second event records the preferred language and is sent only if the purchase
                // hit was sent without an exception.
                GATrackingActivity.sendEventOnGA("ORDER COMPLETION", "LANGUAGE",
                        SharedPreferenceData.getPreferredLanguage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static class PdpEvents {

        public static void fireProductViewEvent(PdpInitialDataResponse product, String listName) {
            try {
                HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder()
                        .addImpression(toGaProduct(product), listName== null?"":listName);
                MyApplication.getGoogleAnalyticsTracker().send(screenBuilder.build());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public static void fireProductViewEvent(PdpInitialDataResponse product) {
            fireProductViewEvent(product, null);
        }


        static void sendAddToCart(PdpInitialDataResponse product) {
            try {
                // The action is a custom string given to ProductAction, and the product goes on a
                // screen-view hit rather than an event hit; the two wishlist senders below follow
                // the same pattern.
                ProductAction productAction = new ProductAction("Add to cart");
                HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(toGaProduct(product))
                        .setProductAction(productAction);
                MyApplication.getGoogleAnalyticsTracker().send(screenBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void sendAddToWishList(PdpInitialDataResponse product) {
            try {
                ProductAction productAction = new ProductAction("Add to wishList");
                HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(toGaProduct(product))
                        .setProductAction(productAction);
                MyApplication.getGoogleAnalyticsTracker().send(screenBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void sendRemoveFromWishList(PdpInitialDataResponse product) {
            try {
                ProductAction productAction = new ProductAction("Remove from wishList");
                HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(toGaProduct(product))
                        .setProductAction(productAction);
                MyApplication.getGoogleAnalyticsTracker().send(screenBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
