/*
 * Reads a response back out of the shared Volley request queue's cache, keyed by URL, and turns it
 * into an instance of the given class with Gson. isCached and getCache both treat a missing or
 * expired entry as absent, and removeCache deletes the entry. The entries it reads are the ones
 * GenericRequest writes through VolleySingleton.addResponseToCache under the request URL, so the
 * URL held here must match that request URL exactly.
 */
package com.solrizo.solrizo.networkrequest;

import com.android.volley.Cache;
import com.google.gson.Gson;

/**
 * Class to read cached responses
 *
 * @param <T> Response class name
 */
public class CachedNetworkResponse<T> {

    private Class<T> responseClass = null;
    private Gson gson = new Gson();
    private String url;

    public CachedNetworkResponse(String url,
                                 Class<T> responseClass) {
        this.url = url;
        this.responseClass = responseClass;
    }

    /**
     * Call this method to remove cache for a particular url
     */
    public void removeCache() {
        Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();
        cache.get(url);
        cache.remove(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCached() {

        // Expired means the entry's hard ttl has passed, so an entry past only its soft ttl still
        // counts as cached.
        Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(url);

        if (entry != null && !entry.isExpired()) {
            return true;
        }

        return false;

    }

    public T getCache() {

        try {

            //Check for cache
            Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(getUrl());

            ///Is cached and not expired
            if (entry != null && !entry.isExpired()) {

                //Loads from cache
                byte[] responseData = entry.data;
                String jsonString = new String(responseData, "UTF-8");
                return gson.fromJson(jsonString, responseClass);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned both when nothing fresh is cached and when decoding or parsing fails;
        // in the failure case the exception is only printed.
        return null;
    }
}
