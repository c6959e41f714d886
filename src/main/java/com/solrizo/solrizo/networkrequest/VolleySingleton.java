/*
 * Holds one lazily created Volley RequestQueue and ImageLoader for the whole app, both built on
 * the application context. GenericRequest and CachedNetworkResponse reach the queue's cache
 * through getInstance().getRequestQueue(), and addResponseToCache writes entries there with a
 * chosen lifetime. Requests that go through addToRequestQueue all get the same timeout policy.
 */
package com.solrizo.solrizo.networkrequest;

import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.utils.ClientSSLSocketFactory;
import com.solrizo.solrizo.utils.LruBitmapCache;

/**
 * Class to create Singleton Network Queue for Volley
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /** The image loader's memory cache, which clearCache removes from. */
    private final LruBitmapCache bitmapCache = new LruBitmapCache();

    private VolleySingleton() {
        HurlStack hurlStack;
        // Below API 19 the stack uses the NoSSLv3Compat factory, which rewrites SSLv3-only
        // protocol requests; newer levels use the default stack.
        if (Build.VERSION.SDK_INT < 19) {
            hurlStack = new HurlStack(null, new NoSSLv3Compat.NoSSLv3Factory());
        } else {
            hurlStack = new HurlStack();
        }
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext(), hurlStack);

        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    public static VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public void addResponseToCache(Cache cache, String url,
                                   String responseString,
                                   Double timeInHrs) {

        try {

            // Initialise local variables
            Cache.Entry entry = new Cache.Entry();
            // Converts hours to milliseconds: 0.5 h gives 0.5*60*60*1000 = 1,800,000 ms. Soft and
            // hard expiry both land that far past now, so the entry goes from fresh to expired at
            // once, with no stale-but-usable window.
            long softExpire = (long) (timeInHrs * 60 * 60 * 1000);
            long finalExpire = (long) (timeInHrs * 60 * 60 * 1000);
            long currentTime = System.currentTimeMillis();
            responseString.getBytes();
            entry.data = responseString.toString().getBytes("UTF-8");
            entry.etag = url;
            entry.softTtl = softExpire + currentTime;
            entry.ttl = currentTime + finalExpire;
            cache.put(url, entry);

        } catch (Exception e) {
            // Any failure, including a null timeInHrs failing to unbox, is only printed, and
            // nothing is cached.
            e.printStackTrace();
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Replaces any retry policy already set on the request with a 10,000 ms initial timeout
        // and Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {

        // Runs only if the queue is null; this path builds the stack with ClientSSLSocketFactory
        // instead of the constructor's choice.
        if (requestQueue == null) {
            HurlStack hurlStack = new HurlStack(null, ClientSSLSocketFactory.getSocketFactory());
            requestQueue =
                    Volley.newRequestQueue(MyApplication.getAppContext(),hurlStack);

        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void clearCache(String imageUrl) {
        // Clears the URL from the image loader's bitmap cache only; the request queue's cache is
        // left alone.
        bitmapCache.removeUrl(imageUrl);
    }

}
