/*
 * Groups app-wide helpers: a static cache of the signed-in profile, a loader that turns recently
 * viewed rows into ProductDetails, badge drawing on a layered menu icon, and instance methods for
 * logout and the initial API call. Logout clears the token's preference file, blanks the stored
 * API key and resets cart, wishlist and phone-login state. It then calls
 * makeinitialDetailJsonObjReq, which posts the guest token, plus the wishlist ids and token for a
 * logged-in user, and stores any guest_token the server returns. Both badge helpers reuse the
 * BadgeDrawable already in the ic_badge layer.
 */
package com.solrizo.solrizo.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.RecentlyViewedProductLoadingListener;
import com.solrizo.solrizo.providers.LocalDbContract;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.user.MyAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFunctions {
    /**
     * Held only in memory, so it is null after a process restart until setProfileData runs again.
     */
    private static MyAccount profileData;

    // Getters and Setters
    public static MyAccount getProfileData() {
        return profileData;
    }

    public static void setProfileData(MyAccount profile) {
        profileData = profile;
    }

    /*
   Load recently viewed products
    */
    public static void loadRecentlyViewedProductsAsync(final Context context, LoaderManager loaderManager,
                                                       final RecentlyViewedProductLoadingListener loadListener){

        // Loader id 1 is scoped to the given LoaderManager. A second call on the same manager
        // reuses the existing loader and its cursor instead of querying again.
        loaderManager.initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                onRecentProductsCursorLoaded(loader, cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
                return new CursorLoader(context, LocalDbContract.RecentProductsEntry.CONTENT_URI, null, null, null, null);
            }

            // The cursor is not closed here because the CursorLoader owns and closes it.
            public void onRecentProductsCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                try {
                    List<ProductDetails> productList = new ArrayList<>();
                    // A null or empty cursor still gives the listener an empty list. If reading a
                    // row throws, the catch skips the listener call, so the listener hears
                    // nothing.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            ProductDetails productDetails = new ProductDetails();
                            productDetails.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
                            productDetails.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                            productDetails.setProductImage(cursor.getString(cursor.getColumnIndex("product_image_url")));
                            productDetails.setSellingPrice(cursor.getString(cursor.getColumnIndex("product_selling_price")));

                            productList.add(productDetails);

                        } while (cursor.moveToNext());
                    }
                    if (loadListener != null){
                        loadListener.onProductsLoaded(productList);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The count is turned into text, so 3 becomes "3"; setBadgeCount below passes a ready-made
     * string instead.
     */
    public static void updatedBadgeCount(Context context, LayerDrawable icon, int count) {
        try {

            if (icon != null) {

                BadgeDrawable badge;

                // Reuse drawable if possible
                Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
                // Reusing the drawable already in the ic_badge layer means repeated calls update
                // one badge. A missing layer, or one of another type, gets a fresh BadgeDrawable.
                if (reuse != null && reuse instanceof BadgeDrawable) {
                    badge = (BadgeDrawable) reuse;
                } else {
                    badge = new BadgeDrawable(context);
                }

                badge.setCount("" + count);

                // mutate() gives this icon its own drawable state, so changing the layer does not
                // alter other drawables loaded from the same resource.
                icon.mutate();
                icon.setDrawableByLayerId(R.id.ic_badge, badge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when the object is non-empty, has the key, and the value is neither
     * JSONObject.NULL, which equals null under org.json, nor the string "null". Example: {"a":0}
     * gives true, {"a":"null"} gives false, and {} gives false for any key.
     */
    public Boolean checkValPresent(JSONObject jsonObject,String key) {
        try {
            if (jsonObject != null && jsonObject.length() != 0 && jsonObject.has(key) && jsonObject.get(key) != null && !jsonObject.get(key).equals(null)&& !jsonObject.get(key).equals("null"))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The string goes to setCount unchanged, unlike updatedBadgeCount, which converts an int.
     */
    public void setBadgeCount(Context context, LayerDrawable icon, String count) {
        try {

            if (icon != null) {

                BadgeDrawable badge;

                // Reuse drawable if possible
                Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
                if (reuse != null && reuse instanceof BadgeDrawable) {
                    badge = (BadgeDrawable) reuse;
                } else {
                    badge = new BadgeDrawable(context);
                }

                badge.setCount(count);

                icon.mutate();
                icon.setDrawableByLayerId(R.id.ic_badge, badge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE. The key is overwritten with an empty string rather than
     * removed, and commit writes it before returning.
     */
    public  void removeSpreeApiKey(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SPREE_API_KEY", "");
        editor.commit();
    }

    public void removeAllForLogout(String spree_user_token,Context context) {

        try {
            // An empty token falls back to the PREFS_NAME file, the same one removeSpreeApiKey
            // writes. A null token throws here, and the catch skips every step.
            if(spree_user_token.equals("")){
                spree_user_token="PREFS_NAME";
            }
            SharedPreferences settings = context.getSharedPreferences(spree_user_token, 0);
            SharedPreferences.Editor editor = settings.edit();

            removeSpreeApiKey(context);
            // clear removes every key from the chosen file, and apply writes the change in the
            // background. With the PREFS_NAME fallback this also covers the key blanked just
            // above.
            editor.clear();
            editor.apply(); 
            SharedPreferenceData.setCartCount(0); 
            SharedPreferenceWishListData.removeAllWishedproductId();
            SharedPreferenceData.setIsPhoneTypeLogin(false);
            // The initial request is only queued here; its response, which may store a new guest
            // token, arrives later on the main thread. The cast on the next line needs an
            // Activity; otherwise the ClassCastException is caught, and the gender and name are
            // not reset.
            makeinitialDetailJsonObjReq(context);
            ((Activity)context).invalidateOptionsMenu();
            SharedPreferenceData.persistUserGender(null);
            SharedPreferenceData.persistUserName(null);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void initializeSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFS_NAME", 0);
    }
    /**
     * Login state decides the payload: a logged-in user adds wishedproductids, as the list's
     * toString text, and token, and every call sends guest_token.
     */
    public void makeinitialDetailJsonObjReq(final Context context) {
        initializeSharedPreference(context);
        String domain_path = "https://www.shop.example/api/v1/initial?";
        System.out.println(domain_path);
        Map<String, String> params = new HashMap<String, String>();

        if (SharedPreferenceData.isUserLogin()) {
            params.put("wishedproductids", SharedPreferenceWishListData.getWishedProductIds().toString());
            params.put("token", SharedPreferenceData.getSpreeToken());
        }
        params.put("guest_token",SharedPreferenceData.getGuestToken());
        JSONObject jsonObj = new JSONObject(params);
        // Only the parameter names are printed; the values hold user tokens
        System.out.println("pararmeters for intial api call "+params.keySet());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                domain_path, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            List<HashMap<String,String>> social_data_list = new ArrayList<HashMap<String, String>>();
                            if (response != null) {
                                if(response.has("initial")){
                                    JSONObject initialJsonObject = null;
                                    try {
                                        initialJsonObject = response.getJSONObject("initial");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (initialJsonObject != null) {
                                        checkValPresent(initialJsonObject,"order_number");
                                        // A guest_token that is present and not null or "null"
                                        // replaces the stored one; otherwise the stored guest
                                        // token stays.
                                        if (initialJsonObject.has("guest_token") && checkValPresent(initialJsonObject,"guest_token")){
                                            try {
                                                SharedPreferenceData.setGuestToken(initialJsonObject.getString("guest_token"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        JSONArray userwished_productsAttributeJsonArray = null;
                                        checkValPresent(initialJsonObject,"wishlist");

                                        // A missing or null wished_products gives an empty array,
                                        // so the loop below is skipped. A value that is not a
                                        // JSONArray fails the cast, and the catch leaves the array
                                        // null.
                                        if (initialJsonObject.has("wished_products") && checkValPresent(initialJsonObject,"wished_products")){
                                            try {
                                                userwished_productsAttributeJsonArray = (JSONArray) initialJsonObject.get("wished_products");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }else{
                                            userwished_productsAttributeJsonArray = new JSONArray();
                                        }

                                        checkValPresent(initialJsonObject,"social");
                                        if (userwished_productsAttributeJsonArray != null) {
                                            if (userwished_productsAttributeJsonArray.length() > 0) {

                                                // Each array element's keys become one map, with
                                                // getString turning numbers into text, so {"id":5}
                                                // becomes {id="5"}. A non-object element gives null
                                                // from optJSONObject, and the outer catch then ends
                                                // the loop.
                                                for (int i = 0; i < userwished_productsAttributeJsonArray.length(); i++) {
                                                    HashMap<String, String> contactItem = new HashMap<String, String>();
                                                    JSONObject c = userwished_productsAttributeJsonArray.optJSONObject(i);
                                                    Iterator<String> iter = c.keys();
                                                    while (iter.hasNext()) {
                                                        String key = iter.next();
                                                        try {
                                                            contactItem.put(key, c.getString(key));
                                                        } catch (JSONException e) {
                                                            // Something went wrong!
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    social_data_list.add(contactItem);
                                                }

                                            }
                                        }
                                    }
                                }



                            } else {
                                response = new JSONObject();
                            }
                            System.out.println(social_data_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                System.out.println("intitial api global fucntio nerror /////////////////////////////////");
            }
        });
        // making time out to 60 seconds and max retry count 1 and back off multiplier 1.0f
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        System.out.println("return jObj");
        // Caching is off, so every call reaches the server instead of reusing a stored response.
        jsonObjReq.setShouldCache(false);
        VolleySingleton.getInstance().addToRequestQueue(jsonObjReq);
    }

}
