/*
 * Toggles a product variant in the wish list. Membership comes from the variant ids kept in
 * SharedPreferenceWishListData, and the add or remove is sent to the server only for a logged-in
 * user. Results reach the caller through the add or remove listener, and a guest gets an immediate
 * success call with a null response and false. Neither request updates the stored id set;
 * persistWishedProductIds fills it from a product list.
 */
package com.solrizo.solrizo.helpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.interfaces.WishListItemAddListener;
import com.solrizo.solrizo.interfaces.WishListItemRemoveListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import java.util.List;
import java.util.Set;

import models.requestmodel.wishlist.WishListAddItemRequest;
import models.requestmodel.wishlist.WishListRemoveItem;
import models.responsemodel.cartpage.SuccessResponse;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.wishlist.additem.WishListAddItemResponse;

public class WishListHelper {

    private WishListHelper(){

    }

    /**
     * The simple name of tagClass becomes the Volley request tag, the key that
     * RequestQueue.cancelAll(tag) matches.
     */
    public static void handleWishListIconClick(Class<?> tagClass, long variantId, WishListItemAddListener wishListItemAddListener, WishListItemRemoveListener wishListItemRemoveListener){
        try {
            // Both listeners are required even though each call uses only one; a missing one
            // throws into the catch below, so the call only prints and does nothing.
            if (wishListItemAddListener == null)
                throw new IllegalArgumentException("WishListItemAddListener is null");
            if (wishListItemRemoveListener == null)
                throw new IllegalArgumentException("WishListItemRemoveListener is null");

            String tag = tagClass.getSimpleName();
            // Membership decides the direction, e.g. variant 42, whose id "42" is in the stored
            // set, is removed; otherwise it is added.
            boolean itemAdded = WishListHelper.isItemAddedInWishList(variantId);

            // For a guest no request is sent; the listener gets a null response with false, unlike
            // a server success, which passes true.
            if (!itemAdded) {
                //add to wish list
                if (SharedPreferenceData.isUserLogin())
                    WishListHelper.addToWishList(tag, variantId, wishListItemAddListener);
                else
                    wishListItemAddListener.onAddSuccess(null, false);
            } else {
                //remove from wish list
                if (SharedPreferenceData.isUserLogin())
                    WishListHelper.removeFromWishList(tag, variantId, wishListItemRemoveListener);
                else
                    wishListItemRemoveListener.onRemoveSuccess(null, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void addToWishList(String tag, long variantId, final WishListItemAddListener listener){
        try {
            WishListAddItemRequest wishListAddItemRequest = new WishListAddItemRequest();
            // The request carries the session token and the variant id converted to a string.
            wishListAddItemRequest.setToken(SharedPreferenceData.getSpreeToken());
            wishListAddItemRequest.setVariantId(String.valueOf(variantId));

            //GenericRequest to add item to wish list
            GenericRequest<WishListAddItemResponse> wishListRequest
                    = new GenericRequest<WishListAddItemResponse>(Request.Method.POST, "https://www.shop.example/api/v1/wished_product?"
                    , WishListAddItemResponse.class, wishListAddItemRequest
                    , new Response.Listener<WishListAddItemResponse>() {
                @Override
                public void onResponse(WishListAddItemResponse response) {
                    listener.onAddSuccess(response, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    listener.onAddError(error);
                }
            });

            wishListRequest.setTag(tag);
            wishListRequest.setShouldCache(false);
            // This write is not cached. The timeout is 1000*60 ms = 60 s per attempt, with
            // Volley's default retry count and backoff multiplier.
            wishListRequest.setRetryPolicy(new DefaultRetryPolicy(1000*60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance().addToRequestQueue(wishListRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the add request, this one also sends the currency and passes the variant id as a
     * long.
     */
    private static void removeFromWishList(String tag, long variantId, final WishListItemRemoveListener listener){
        try {
            WishListRemoveItem wishListRemoveItem = new WishListRemoveItem();
            wishListRemoveItem.setCurrency(SharedPreferenceData.getCurrency());
            wishListRemoveItem.setToken(SharedPreferenceData.getSpreeToken());
            wishListRemoveItem.setVariantId(variantId);

            //GenericRequest to remove item from wish list
            GenericRequest<SuccessResponse> genericRequest
                    = new GenericRequest<SuccessResponse>(Request.Method.POST, "https://www.shop.example/api/v1/wished_product/delete?"
                    , SuccessResponse.class, wishListRemoveItem
                    , new Response.Listener<SuccessResponse>() {
                @Override
                public void onResponse(SuccessResponse response) {
                    listener.onRemoveSuccess(response, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onRemoveError(error);
                }
            });

            genericRequest.setTag(tag);
            genericRequest.setShouldCache(false);
            // Uses the same 60 s timeout and default retry settings as the add request.
            genericRequest.setRetryPolicy(new DefaultRetryPolicy(1000*60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            VolleySingleton.getInstance().addToRequestQueue(genericRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ids are stored as strings, so variantId is converted before the lookup; a missing or empty
     * set means not added.
     */
    public static boolean isItemAddedInWishList(long variantId){
        try {
            Set<String> wishedProductSet = SharedPreferenceWishListData.getWishedProductIds();

            if(wishedProductSet!=null && !wishedProductSet.isEmpty()){
                if(wishedProductSet.contains(String.valueOf(variantId))){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // A failure while reading the set counts as already added, so a click then takes the
            // remove path.
            return true;
        }
        return false;
    }

    /**
     * Stores each product's master variant as a string id, one call per product. A null list or
     * element throws into the catch, and products handled before it stay stored.
     */
    public static void persistWishedProductIds(List<ProductDetails> detailsList){
        try {
            for (ProductDetails details : detailsList)
                SharedPreferenceWishListData.setWishedProductId(String.valueOf(details.getMasterVariant()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
