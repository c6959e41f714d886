/*
 * Sends each app action to several analytics services by calling the per-service helper classes in
 * a fixed order with the same inputs. Every public method wraps its whole sequence in one try
 * block. If any call throws, that method stops there: services later in the sequence get no event
 * for that action, and the error is only printed. No state is kept between calls, and each method
 * can be called on its own in any order.
 */
package com.solrizo.solrizo.helpers.events;

import android.content.Context;

import java.util.List;

import models.responsemodel.cartpage.Order;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ApsalarData;
import models.thankyoupage.ThankYouPageData;

public class EventsHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private EventsHelper() {
        super();
    }

    /**
     * listName goes only to the Google Analytics call, which turns null into an empty impression
     * list name. The other services receive only the context and the response.
     */
    public static void fireProductViewEvents(Context context, PdpInitialDataResponse response, String listName) {
        try {
            QgEvents.PdpEvents.fireProductViewEvent(context, response);
            AnswersEvents.AnswersProductEvents.fireContentViewEvent(response);
            FbEvents.PdpEvents.logViewEvent(context, response);
            FirebaseEvents.ProductEvents.logViewItem(context, response);
            GaEvents.PdpEvents.fireProductViewEvent((response), listName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with a null list name, so the Google Analytics impression is sent with an empty
     * list name.
     */
    public static void fireProductViewEvents(Context context, PdpInitialDataResponse response) {
        fireProductViewEvents(context, response, null);
    }

    public static void fireAddToCartEvents(Context context, PdpInitialDataResponse response) {
        try {

            // The Firebase helper has no catch of its own, so an exception from it skips the
            // Google Analytics, Answers and Facebook calls that follow.
            QgEvents.PdpEvents.fireAddToCartEvent(context, response);
            FirebaseEvents.ProductEvents.logAddToCart(context, response);
            GaEvents.PdpEvents.sendAddToCart((response));
            AnswersEvents.AnswersProductEvents.fireAddToCartEvent(response);
            FbEvents.PdpEvents.logAddToCartEvent(context, response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fireAddToWishListEvents(Context context, PdpInitialDataResponse response) {
        try {
            QgEvents.PdpEvents.fireAddToWishListEvent(context, response);
            FirebaseEvents.ProductEvents.logAddToWishList(context, response);
            GaEvents.PdpEvents.sendAddToWishList((response));
            AnswersEvents.AnswersProductEvents.fireAddToWishListEvent(response);
            FbEvents.PdpEvents.logAddToWishListEvent(context, response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the QgEvents, Google Analytics and Answers helpers are called for a removal; the
     * Firebase and Facebook helpers get nothing here.
     */
    public static void fireRemoveFromWishListEvents(Context context, PdpInitialDataResponse response) {
        try {
            QgEvents.PdpEvents.fireRemoveFromWishListQGEvent(context, response);
            GaEvents.PdpEvents.sendRemoveFromWishList((response));
            AnswersEvents.AnswersProductEvents.fireRemoveFromWishListEvent(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google Analytics is not called when checkout starts. The Order goes to the QgEvents,
     * Firebase, Answers and Facebook helpers in that order.
     */
    public static void fireCheckoutInitiatedEvents(Context context, Order order) {
        try{
            QgEvents.NewAddressEvents.fireOnPageEvent(context, order);
            FirebaseEvents.CheckoutEvents.logBeginCheckout(context, order);
            AnswersEvents.CheckoutEvents.fireStartCheckoutEvent(order);
            FbEvents.CheckoutEvents.logCheckoutInitiated(context, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QgEvents and Firebase get only thankYouPageData. The Google Analytics, Answers and Facebook
     * calls also receive apsalarItems and use it for the per-product lines.
     */
    public static void firePurchaseEvents(Context context, ThankYouPageData thankYouPageData, List<ApsalarData> apsalarItems) {
        try{
            QgEvents.ThankYouPageEvents.firePurchaseEvents(context, thankYouPageData);
            FirebaseEvents.PurchaseEvents.logPurchase(context, thankYouPageData);
            GaEvents.PurchaseEvents.sendPurchaseEvent(thankYouPageData, apsalarItems);
            AnswersEvents.ThankYouEvents.firePurchaseAndOrderEvents(thankYouPageData, apsalarItems);
            FbEvents.PurchaseEvents.logPurchase(context, thankYouPageData, apsalarItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three strings reach each service unchanged. Firebase uses "HomePage" as the event name
     * and Google Analytics uses it as the category.
     */
    public static void fireTemplateHomePageEvent(Context context, String action, String item, String data) {
        try{
            FirebaseEvents.HomePageEvents.logHomePageEvent(context, action, item, data);
            GaEvents.HomePageEvents.sendHomePageEvent(action, item, data);
            AnswersEvents.HomePageEvents.fireHomePageEvent(action, item, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
