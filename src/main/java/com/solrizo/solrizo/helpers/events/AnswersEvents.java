/*
 * Reports shopping milestones to Crashlytics Answers: checkout start, purchases with the order
 * summary, product views, cart and wish-list adds and removals, and home page actions. Each static
 * method builds one event from a response model and logs it through Answers.getInstance(), and
 * nested holder classes group the methods by screen. Prices that arrive as display strings become
 * BigDecimal after the first character and the commas are dropped. No method returns a value or
 * throws: any exception is printed and that call's events are dropped.
 */
package com.solrizo.solrizo.helpers.events;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import models.responsemodel.cartpage.Order;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ApsalarData;
import models.thankyoupage.ThankYouPageData;

/**
 * Package-private with no instances created here, so only code in this package can reach the
 * nested static holders.
 */
class AnswersEvents {
    static class CheckoutEvents {
        static void fireStartCheckoutEvent(Order order) {
            try {
                // The total is parsed from its display form, e.g. "₹2,499" loses its first
                // character to give "2,499", then its comma to give "2499". A total whose first
                // character is a digit would lose that digit, and any other non-numeric text left
                // over makes BigDecimal throw, so the event is not logged.
                Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                        .putCurrency(Currency.getInstance("INR"))
                        .putItemCount(order.getCartCount())
                        .putTotalPrice(new BigDecimal(order.getDisplayTotal().substring(1).replaceAll(",", "").trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class ThankYouEvents {
        static void firePurchaseAndOrderEvents(ThankYouPageData thankYouPageData, List<ApsalarData> apsalarDataList) {
            try {
                // Logs one purchase per item. An item whose price cannot be parsed throws out of
                // the loop, so the later items and the order-placed event below are skipped as
                // well.
                for (ApsalarData apsalarData : apsalarDataList) {
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemId(apsalarData.getProductSku())
                            .putItemName(apsalarData.getProductName())
                            .putCurrency(Currency.getInstance("INR"))
                            .putItemPrice(new BigDecimal(apsalarData.getProductPrice().substring(1).replaceAll(",", "").trim()))
                            .putSuccess(true));
                }

                // Order Placed event
                Answers.getInstance().logCustom(new CustomEvent("ORDER PLACED")
                        .putCustomAttribute("AMOUNT", thankYouPageData.getOrderAmount())
                        .putCustomAttribute("ORDER NUMBER", thankYouPageData.getOrderNumber())
                        .putCustomAttribute("ORDER AMOUNT", thankYouPageData.getOrderAmount())
                        .putCustomAttribute("ITEM COUNT", thankYouPageData.getItemCount())
                        .putCustomAttribute("PAYMENT METHOD", thankYouPageData.getPaymentMethod())
                        .putCustomAttribute("APP VERSION", BuildConfig.VERSION_NAME)
                        .putCustomAttribute("LANGUAGE", SharedPreferenceData.getPreferredLanguage()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class AnswersProductEvents {
        static void fireContentViewEvent(PdpInitialDataResponse initialDataResponse) {
            try {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentId(initialDataResponse.getSku())
                        .putContentName(initialDataResponse.getProductName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * The price comes from a numeric getter through BigDecimal.valueOf, so unlike the checkout
         * and purchase events no string parsing can fail here.
         */
        static void fireAddToCartEvent(PdpInitialDataResponse initialDataResponse) {
            try {
                Answers.getInstance().logAddToCart(new AddToCartEvent()
                        .putItemPrice(BigDecimal.valueOf(initialDataResponse.getSellingPriceWithoutCurrency()))
                        .putCurrency(Currency.getInstance("INR"))
                        .putItemName(initialDataResponse.getProductName())
                        .putItemId(initialDataResponse.getSku()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Logged as a custom event rather than a built-in type, with the same SKU, name and price
         * attributes as the removal below so the two can be compared.
         */
        static void fireAddToWishListEvent(PdpInitialDataResponse initialDataResponse) {
            try {
                Answers.getInstance().logCustom(new CustomEvent("Add to wishList")
                        .putCustomAttribute("SKU", initialDataResponse.getSku())
                        .putCustomAttribute("NAME", initialDataResponse.getProductName())
                        .putCustomAttribute("PRICE", initialDataResponse.getSellingPriceWithoutCurrency()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void fireRemoveFromWishListEvent(PdpInitialDataResponse initialDataResponse) {
            try {
                Answers.getInstance().logCustom(new CustomEvent("Remove from wishList")
                        .putCustomAttribute("SKU", initialDataResponse.getSku())
                        .putCustomAttribute("NAME", initialDataResponse.getProductName())
                        .putCustomAttribute("PRICE", initialDataResponse.getSellingPriceWithoutCurrency()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class HomePageEvents {
        /**
         * The event name is the shared HOME_PAGE constant, and the caller's action, title and data
         * strings become its attributes unchanged.
         */
        static void fireHomePageEvent(String action, String title, String data) {
            try {
                Answers.getInstance().logCustom(new CustomEvent(MongoEventConstants.HOME_PAGE)
                        .putCustomAttribute("EVENT ACTION", action)
                        .putCustomAttribute("ITEM TITLE", title)
                        .putCustomAttribute("DATA", data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
