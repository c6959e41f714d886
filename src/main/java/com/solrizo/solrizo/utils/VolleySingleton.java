package com.solrizo.solrizo.utils;

import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.networkrequest.NoSSLv3Compat;

import java.nio.charset.Charset;

import org.json.JSONObject;

public class VolleySingleton {

    //a singleton pattern to use a single instance of of the IMAGE Loader and RequestQueues
    //throughout the app's lifecycle.
    private static VolleySingleton instance;
    private RequestQueue requestQueue;

    /**
     * The ImageLoader's memory cache, which clearCache removes from.
     */
    private final LruBitmapCache bitmapCache = new LruBitmapCache();
    private ImageLoader imageLoader;

    private VolleySingleton() {

        //initialize our requestQueue and ImageLoader
        HurlStack hurlStack;
        //Create a HurlStack using a custom SSLSocketFactory
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            hurlStack = new HurlStack(null, new NoSSLv3Compat.NoSSLv3Factory());
        } else {
            hurlStack = new HurlStack();
        }

        // Uses the application context so the queue never holds an activity.
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext(), hurlStack);
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    /**
     * The instance is created on the first call.
     */
    public static VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public void addResponseToCache(Cache cache, String key, JSONObject response){
        Cache.Entry entry = new Cache.Entry();
        long now = System.currentTimeMillis();
        entry.data = response.toString().getBytes(Charset.defaultCharset());
        // 3600000/60 = 60000ms, so after 60s Volley returns the cached data and refreshes it in
        // the background.
        entry.softTtl = now + 3600000 / 60; // 60 sec before cache considered expired
        // 3600000/2 = 1800000ms. After 30 minutes the entry is expired and a network fetch is
        // required.
        entry.ttl = now + 3600000 / 2; //30 min this till cache should not be there
        cache.put(key, entry);
    }

    public void addResponseToCache(Cache cache, String key, JSONObject response, int lifetimeNextFetchingMin,int lifetimeOfCacheHrs){
        Cache.Entry entry = new Cache.Entry();
        long now = System.currentTimeMillis();
        entry.data = response.toString().getBytes(Charset.defaultCharset());
        // For example, 5 minutes gives now + 300000. The products are int, so the minutes must
        // stay below 35792 and the hours below 597 to avoid overflow.
        entry.softTtl = now + lifetimeNextFetchingMin*60*1000; // minutes before cache considered expired
        entry.ttl = now + lifetimeOfCacheHrs*60*60*1000; // hours till cache should not be there
        cache.put(key, entry);
    }

    public void addToRequestQueue(Request request) {
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void clearCache(String key) {
        bitmapCache.removeUrl(key);
    }
}
