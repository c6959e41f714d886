/*
 * Fetches the menu for the current subdomain and language. A usable copy from
 * CachedNetworkResponse is served first; otherwise the menu comes through a cacheable Volley
 * request. Results and errors reach the caller only through MenuApiListener, either synchronously
 * from the cache or later from the queue.
 */
package com.solrizo.solrizo.helpers;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.interfaces.MenuApiListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.net.URL;
import java.net.URLDecoder;

import models.responsemodel.menupage.MenuResponse;

public class MenuHelper {

    private MenuHelper(){

    }

    public static void makeMenuApiRequest(final MenuApiListener listener){
        try {
            // Without a listener there is nowhere to deliver the result, so nothing is fetched.
            if (listener == null) {
                Log.d(MenuHelper.class.getSimpleName(), "MenuApiListener must not be null");
                return;
            }

            String url = buildMenuUrl();

            CachedNetworkResponse<MenuResponse> cachedNetworkResponse = new CachedNetworkResponse<>(url, MenuResponse.class);

            if (cachedNetworkResponse.isCached()) {
                MenuResponse menuResponse = cachedNetworkResponse.getCache();

                if (menuResponse != null) {
                    listener.onSuccess(menuResponse);
                    return;
                }

                // A cache entry that yields null is removed, so the network request below replaces
                // it.
                cachedNetworkResponse.removeCache();
            }

            GenericRequest<MenuResponse> request = new GenericRequest<>(url, MenuResponse.class, new Response.Listener<MenuResponse>() {
                @Override
                public void onResponse(MenuResponse menuResponse) {
                    listener.onSuccess(menuResponse);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onFailed(error);
                }
            });

            // Lets Volley keep this response in its own cache, keyed by the same URL.
            request.setShouldCache(true);

            VolleySingleton.getInstance().addToRequestQueue(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static String buildMenuUrl(){
        try {
            Uri uri = Uri.parse("https://www.shop.example/api/v1").buildUpon()
                    .appendPath("cachethis/menu")
                    .appendQueryParameter("app", SharedPreferenceData.getCurrentSubDomain())
                    .appendQueryParameter("lang", SharedPreferenceData.getPreferredLanguage())
                    .build();

            // appendPath percent-encodes the slash, so cachethis/menu becomes cachethis%2Fmenu.
            // Decoding the whole URL turns it back into a real path segment, and decodes the query
            // values too.
            return URLDecoder.decode(new URL(uri.toString()).toString(), "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any failure building or decoding the URL yields null.
        return null;
    }

}
