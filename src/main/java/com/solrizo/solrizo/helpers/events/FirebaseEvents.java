/*
 * Sends Firebase Analytics events for product views, cart and wishlist adds, checkout start,
 * purchases and home page actions. Private builders map a product, an order or thank-you data into
 * Bundles of event parameters, and each nested method passes one Bundle to the FirebaseAnalytics
 * instance for the given Context. The builders catch their own errors and return whatever keys
 * were filled. The product, checkout and purchase loggers have no catch, so any other exception
 * they raise goes to the caller.
 */
package com.solrizo.solrizo.helpers.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import models.responsemodel.cartpage.Order;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ThankYouPageData;

public class FirebaseEvents {

    private FirebaseEvents() {
        super();
    }

    /**
     * Keys use the standard Firebase parameter names, and the price is the integer selling price.
     * A failure partway through leaves the later keys unset.
     */
    private static Bundle productBundle(PdpInitialDataResponse product) {
        Bundle bundle = new Bundle();
        try{
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getSku());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getTaxon());
            bundle.putInt(FirebaseAnalytics.Param.PRICE, product.getSellingPriceWithoutCurrency());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Quantity is the cart count, and PRICE holds the display total as a string, not a number.
     */
    private static Bundle orderBundle(Order order) {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt(FirebaseAnalytics.Param.QUANTITY, order.getCartCount());
            bundle.putString(FirebaseAnalytics.Param.PRICE, order.getDisplayTotal());
        }catch (Exception e){
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Keys are filled in order. If the amount fails to parse, the bundle keeps only ORDER_NUMBER
     * and PAYMENT_METHOD. The first character and commas are removed, so "X1,299.50" gives 1299.5.
     */
    private static Bundle purchaseBundle(ThankYouPageData thankYouPageData) {
        Bundle bundle = new Bundle();
        try{
            bundle.putString("ORDER_NUMBER", thankYouPageData.getOrderNumber());
            bundle.putString("PAYMENT_METHOD", thankYouPageData.getPaymentMethod());
            bundle.putDouble("VALUE", Double.parseDouble(thankYouPageData.getOrderAmount().substring(1).replace(",","")));
            // Currency and language come from stored preferences, not from the order. They are set
            // only if the amount parsed.
            bundle.putString("CURRENCY", SharedPreferenceData.getCurrency());
            bundle.putInt("ITEM_COUNT", thankYouPageData.getItemCount());
            bundle.putString("LANGUAGE", SharedPreferenceData.getPreferredLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    static class ProductEvents {

        static void logViewItem(Context context, PdpInitialDataResponse product) {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, productBundle(product));
        }

        static void logAddToCart(Context context, PdpInitialDataResponse product) {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, productBundle(product));
        }

        static void logAddToWishList(Context context, PdpInitialDataResponse product) {
            // No standard event constant is used here: the name is the literal "add_to_wishlist",
            // with the same product parameters as the view and cart events.
            FirebaseAnalytics.getInstance(context).logEvent("add_to_wishlist", productBundle(product));
        }
    }

    static class CheckoutEvents {

        static void logBeginCheckout(Context context, Order order) {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, orderBundle(order));
        }

    }

    static class PurchaseEvents{

        static void logPurchase(Context context, ThankYouPageData thankYouPageData){
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, purchaseBundle(thankYouPageData));
        }

    }

    static class HomePageEvents {

        /**
         * Unlike the other Firebase loggers, this one catches its own exceptions. The
         * event_action, title and data keys carry the three arguments unchanged.
         */
        static void logHomePageEvent(Context context, String action, String item, String data) {
            try{
                Bundle bundle = new Bundle();
                bundle.putString("event_action", action);
                bundle.putString("title", item);
                bundle.putString("data", data);
                FirebaseAnalytics.getInstance(context).logEvent("HomePage", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
