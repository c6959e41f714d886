/*
 * Logs Facebook App Events through AppEventsLogger for product views, cart and wishlist adds,
 * checkout start and purchases. Two private builders turn a product or an order into parameter
 * Bundles that carry a "product" content type and INR currency. The nested classes choose the
 * standard event name and, where there is one, the value to sum. Every logging method creates a
 * new logger from the given Context and catches and prints any exception, so a failure here never
 * reaches the caller.
 */
package com.solrizo.solrizo.helpers.events;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.responsemodel.cartpage.LineItemData;
import models.responsemodel.cartpage.Order;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ApsalarData;
import models.thankyoupage.ThankYouPageData;

public class FbEvents {

    private FbEvents() {
        super();
    }

    /**
     * The product's EAN is the content id. If reading it throws, the later keys are skipped and an
     * empty Bundle is still returned.
     */
    private static Bundle productBundle(PdpInitialDataResponse product) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("fb_content_id", product.getEan());
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_currency", "INR");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Serializes one {"id": ean} map per line item into a JSON array string, so two items give
     * [{"id":"111"},{"id":"222"}] and an empty order gives "[]". If a line item or its variant
     * fails, the loop stops and fb_content and the keys after it are left out of the returned
     * Bundle.
     */
    private static Bundle orderBundle(Order order) {
        Bundle bundle = new Bundle();
        try {
            List<Map<String, String>> listProduct = new ArrayList<>();
            for (LineItemData i : order.getLineItems()) {
                Map<String, String> singleObj = new HashMap<>();
                singleObj.put("id", i.getVariant().getEan());
                listProduct.add(singleObj);
            }
            bundle.putString("fb_content", new Gson().toJson(listProduct));
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_currency", "INR");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }


    public static class PdpEvents {

        /**
         * The price is read before the bundle is built, so a null product throws here and is
         * caught, and nothing is logged. The selling price becomes the event's value to sum.
         */
        static void logViewEvent(Context context, PdpInitialDataResponse product) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                double prodPrice = product.getSellingPriceWithoutCurrency();
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                        prodPrice,
                        productBundle(product));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void logAddToCartEvent(Context context, PdpInitialDataResponse product) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                double prodPrice = product.getSellingPriceWithoutCurrency();
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                        prodPrice,
                        productBundle(product));
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Builds the same three parameters as productBundle from a raw id and an integer price, so
         * it needs no PdpInitialDataResponse.
         */
        public static void fireAddToCartEvent(Context context, int price, String productId){
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                Bundle params = new Bundle();
                params.putString("fb_content_id", productId);
                params.putString("fb_content_type", "product");
                params.putString("fb_currency", "INR");
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                        price,
                        params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        static void logAddToWishListEvent(Context context, PdpInitialDataResponse product) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                double prodPrice = product.getSellingPriceWithoutCurrency();
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,
                        prodPrice,
                        productBundle(product));
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    static class CheckoutEvents {

        /**
         * Logged with no value to sum; the order's details travel only in the Bundle.
         */
        static void logCheckoutInitiated(Context context, Order order) {
            try{
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, orderBundle(order));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    static class PurchaseEvents {

        /**
         * Content ids come from each ApsalarData EAN and are serialized to JSON as in orderBundle.
         * Currency is passed to logPurchase as a separate argument, not as an fb_currency key. A
         * null list or a failing item throws before logPurchase runs, so no purchase is recorded.
         */
        static void logPurchase(Context context, ThankYouPageData thankYouPageData, List<ApsalarData> apsalarItems) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                Bundle params = new Bundle();
                List<Map<String, String>> listProduct = new ArrayList<>();
                for (ApsalarData i : apsalarItems) {
                    Map<String, String> singleObj = new HashMap<>();
                    singleObj.put("id", i.getProductEan());
                    listProduct.add(singleObj);
                }
                params.putString("fb_content", new Gson().toJson(listProduct));
                params.putString("fb_content_type", "product");
                // Drops the first character and every comma before parsing, so "X1,299.99" becomes
                // 1299.99. An empty or non-numeric amount throws, and no purchase is logged.
                logger.logPurchase(new BigDecimal(thankYouPageData.getOrderAmount().substring(1).replaceAll(",","").trim()),
                        Currency.getInstance("INR"),
                        params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
