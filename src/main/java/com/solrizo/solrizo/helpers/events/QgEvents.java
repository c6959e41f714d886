/*
 * Sends user and shopping events to a QG instance obtained on each call from the given Context:
 * listing views, app version, gender, location, purchases, product views, wish-list and cart
 * changes, and new-address and payment page visits. Each method fills a JSONObject with fixed keys
 * and passes it with a fixed event name to logEvent. The product events share buildProductObject,
 * which reads the category name that the listing view event stores in StringConstants, so the
 * category sent depends on the most recent listing viewed. Most failures are printed and
 * swallowed.
 */
package com.solrizo.solrizo.helpers.events;

import android.content.Context;
import android.util.Log;

import com.syleza.sdk.QG;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import constants.StringConstants;

import models.payment.PaymentParcelableData;
import models.responsemodel.cartpage.Order;
import models.responsemodel.productdetails.PdpInitialDataResponse;
import models.thankyoupage.ThankYouPageData;

import org.json.JSONException;
import org.json.JSONObject;

public class QgEvents {
    private QgEvents() {

    }

    public static class ProductListingEvents {
        public static void fireProductListingViewedQGEvent(Context cxt, String query) {
            try {
                QG qg = QG.getInstance(cxt);
                // Stored before any other work so buildProductObject can attach it to later
                // product events; it stays stored even if building the URL below fails.
                StringConstants.setCategoryName(query);
                String full_url;
                // A non-empty query loses its first character before the base address is added,
                // e.g. "/shoes" becomes the base plus "shoes", and an empty query is sent as is. A
                // null query throws here and is caught, so no event is logged.
                if (!query.isEmpty())
                    full_url = "https://www.store.example/" + query.substring(1);
                else
                    full_url = query;

                JSONObject data = new JSONObject();
                data.put("listing_from", full_url);
                qg.logEvent("android_app_product_listing", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class InstallEvents {
        public static void fireAppVersionEvent(Context cxt, String APP_VERSION_NAME, int APP_VERSION_CODE) {
            try {
                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("app_version_name", APP_VERSION_NAME);
                data.put("app_version_code", APP_VERSION_CODE);
                qg.logEvent("android_app_version", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class OnBoardingEvents {
        public static void fireGenderEvent(Context cxt, String gender) {
            try {
                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("gender", gender);
                // The gender is both logged as an event and stored as a custom user parameter
                // under the same key.
                qg.logEvent("android_app_selected_gender", data);
                qg.setCustomUserParameter("gender", gender);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class OnUserLocationEvent {
        public static void fireLocationEvent(Context cxt, String pincode) {
            try {
                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("user_location", pincode);
                qg.logEvent("user_location", data);
                qg.setCustomUserParameter("user_location", pincode);
                Log.d("location", "fireLocationEvent: Done");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ThankYouPageEvents {
        public static void firePurchaseEvents(Context cxt, ThankYouPageData thankYouPageData) {
            try {
                String displayTotal = thankYouPageData.getOrderAmount();

                // Expects the rupee symbol as the first character when present. For example,
                // "₹1,299.50" becomes "1,299.50", then "1299.50", then 1299.5. A value Double
                // cannot parse throws, and the whole event is skipped.
                if (displayTotal.contains(Utility.getRupeeSymbol())) {
                    displayTotal = displayTotal.substring(1);
                }

                displayTotal = displayTotal.replaceAll(",", "");

                double valueToSum = Double.parseDouble(displayTotal);


                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("number_of_products", thankYouPageData.getItemCount());
                // order_amount and valueToSum both receive the same parsed double, while
                // number_of_products is copied as given.
                data.put("order_amount", valueToSum);
                data.put("valueToSum", valueToSum);
                data.put("currency", "INR");
                qg.logEvent("android_app_checkout_completed", data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class PdpEvents {
        public static void fireProductViewEvent(Context cxt, PdpInitialDataResponse initialDataResponse) {
            try {
                QG qg = QG.getInstance(cxt);
                // The product event and the category event are logged separately, and the inner
                // try means a failing taxon lookup still logs category_viewed, with an empty
                // object.
                JSONObject productObject = buildProductObject(initialDataResponse);
                qg.logEvent("android_app_product_viewed", productObject);

                JSONObject categoryObject = new JSONObject();
                try {
                    categoryObject.put("category", initialDataResponse.getTaxon());
                } catch (Exception ignored) {

                }
                qg.logEvent("category_viewed", categoryObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void fireAddToWishListEvent(Context cxt, PdpInitialDataResponse initialDataResponse) {
            try {
                QG qg = QG.getInstance(cxt);
                qg.logEvent("android_app_product_added_to_wishlist", buildProductObject(initialDataResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void fireRemoveFromWishListQGEvent(Context cxt, PdpInitialDataResponse initialDataResponse) {
            try {
                QG qg = QG.getInstance(cxt);
                qg.logEvent("android_app_product_removed_from_wishlist", buildProductObject(initialDataResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void fireAddToCartEvent(Context cxt, PdpInitialDataResponse initialDataResponse) {
            try {
                QG qg = QG.getInstance(cxt);
                qg.logEvent("android_app_product_added_to_cart", buildProductObject(initialDataResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static JSONObject buildProductObject(PdpInitialDataResponse initialDataResponse) {
            JSONObject productObject = new JSONObject();

            // A null response yields an empty object, so the callers still log their event, just
            // with no product fields.
            if (initialDataResponse == null) {
                return productObject;
            }

            // Fields are put in order, and a failure midway keeps the ones already added; e.g. a
            // null product image stops before the image, URL, category and gender keys.
            try {
                String categoryName = StringConstants.getCategoryName();
                productObject.put("product_id", initialDataResponse.getProductId());
                productObject.put("product_name", initialDataResponse.getProductName());
                // The actual price and the offer price both take the selling price; only the
                // marked price differs.
                productObject.put("product_actual_price", initialDataResponse.getSellingPriceWithoutCurrency());
                productObject.put("product_marked_price", initialDataResponse.getMarkedPriceWithoutCurrency());
                productObject.put("product_offer_price", initialDataResponse.getSellingPriceWithoutCurrency());
                productObject.put("product_image_url", initialDataResponse.getProductImage().replaceFirst("^http://", "https://"));
                productObject.put("product_url", "https://" + initialDataResponse.getShareUrl());
                productObject.put("product_category", categoryName);
                productObject.put("gender", initialDataResponse.getGender());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return productObject;
        }
    }

    public static class NewAddressEvents {
        public static void fireOnPageEvent(Context cxt, Order order) {
            try {
                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("order_number", order.getOrderNumber());
                // valueToSum comes from a separate getter, getTotal, rather than from the display
                // string sent as total_amount.
                data.put("total_amount", order.getDisplayTotal());
                data.put("valueToSum", order.getTotal());
                data.put("currency", "INR");
                qg.logEvent("android_app_new_address", data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class PaymentPageEvents {
        public static void fireOnPageEvent(Context cxt, PaymentParcelableData paymentData) {
            try {
                QG qg = QG.getInstance(cxt);
                JSONObject data = new JSONObject();
                data.put("order_number", paymentData.getThankYouPageData().getOrderNumber());
                data.put("total_amount", paymentData.getPriceDetailsData().getGrandTotal());
                // valueToSum is the grand total without its first character and its commas, e.g.
                // "₹1,050" becomes "1050", and it stays a string, unlike the double sent on the
                // thank you page.
                data.put("valueToSum", paymentData.getPriceDetailsData().getGrandTotal().substring(1).replace(",", ""));
                // The currency comes from the stored preference here, while the other events in
                // this class fix it as INR.
                data.put("currency", SharedPreferenceData.getCurrency());
                qg.logEvent("android_app_payment_page", data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
