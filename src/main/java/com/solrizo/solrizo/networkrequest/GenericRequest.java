/*
 * Volley request that sends a string or Gson-serialized JSON body, parses the UTF-8 response body
 * with Gson into the caller's response class and hands the result to the listener. Every public
 * constructor funnels into the private one, defaulting to GET with an empty body and an empty
 * header map where none is given. After a successful parse, the raw JSON is also written to the
 * queue's cache under the request URL when caching is on and no fresh entry exists, so
 * CachedNetworkResponse can read it later. With statusOnly set, the body is not parsed and only
 * the status code decides success.
 */
package com.solrizo.solrizo.networkrequest;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all http requests
 *
 * @param <T> The response class name
 */
public class GenericRequest<T> extends JsonRequest<T> {

    private final Class<T> responseClass;
    private final Map<String, String> headers;
    /**
     * When true, the response body is ignored and a 2xx status yields a success with a null
     * result.
     */
    private boolean statusOnly = false;
    private final Gson gson = new Gson();
    /**
     * Lifetime of the entries written by parseNetworkResponse; the default 0.5 hours becomes
     * 1,800,000 ms in VolleySingleton.addResponseToCache. Set it with setCacheTimeInHours before
     * the response arrives, because parsing reads it at that point.
     */
    private double cacheTimeInHours=0.5;

    private GenericRequest(int method,
                           Class<T> responseClass,
                           String url,
                           String requestBody,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener,
                           Map<String, String> headers) {
        super(method, url, requestBody, listener, errorListener);
        this.responseClass = responseClass;
        this.headers = headers;
    }

    /**
     * Serializes requestBody to JSON with Gson before sending, and the given headers replace the
     * defaults that getHeaders would otherwise return.
     */
    public GenericRequest(int method, String url, Class<T> responseClass,
                          Object requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener,
                          Map<String, String> headers) {
        this(method, responseClass,
                url, new Gson().toJson(requestBody),
                listener, errorListener, headers);
    }

    public GenericRequest(int method, String url, Class<T> responseClass,
                          Object requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        this(method, responseClass,
                url, new Gson().toJson(requestBody), listener,
                errorListener, new HashMap<String, String>());
    }

    public GenericRequest(int method, String url, Class<T> responseClass,
                          String requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        this(method, responseClass,
                url, requestBody,
                listener, errorListener, new HashMap<String, String>());
    }

    /**
     * GET with an empty body and no extra headers.
     */
    public GenericRequest(String url, Class<T> responseClass,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, responseClass, "",
                listener, errorListener);
    }

    public GenericRequest(String url, Class<T> responseClass,
                          Response.Listener<T> listener,
                          Response.ErrorListener errorListener,
                          Map<String, String> headers) {
        this(Request.Method.GET, responseClass,
                url, "",
                listener, errorListener, headers);
    }

    public GenericRequest(int method, String url, Class<T> responseClass,
                          Object requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener,
                          Map<String, String> headers,
                          boolean statusOnly) {
        this(method, responseClass,
                url, new Gson().toJson(requestBody),
                listener, errorListener, headers);
        // Set after delegation because the chained constructors leave statusOnly false.
        this.statusOnly = statusOnly;
    }

    public GenericRequest(int method, String url, Class<T> responseClass,
                          Object requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener,
                          boolean statusOnly) {
        this(method, responseClass,
                url, new Gson().toJson(requestBody), listener,
                errorListener, new HashMap<String, String>());
        this.statusOnly = statusOnly;
    }

    public GenericRequest(int method, String url, Class<T> responseClass,
                          String requestBody, Response.Listener<T> listener,
                          Response.ErrorListener errorListener,
                          boolean statusOnly) {
        this(method, responseClass,
                url, requestBody,
                listener, errorListener, new HashMap<String, String>());
        this.statusOnly = statusOnly;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        Log.v("request url", this.getUrl());

        if (!statusOnly) {

            try {
                // Decoding as UTF-8 ignores any charset that the response headers declare.
                String jsonString =
                        new String(response.data, "UTF-8");

                // Build resposne object and return
                T object = gson.fromJson(jsonString, responseClass);

                // The cache headers of the HTTP response become this Response's cache entry; the
                // extra cache write below is separate and uses cacheTimeInHours instead.
                Response<T> done = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));

                //Add to cache is enabled

                Cache cache = VolleySingleton.getInstance().getRequestQueue().getCache();

                Cache.Entry entry = cache.get(getUrl());


                // Writes only if shouldCache() is on and the URL has no entry or only an expired
                // one, so this path does not overwrite a fresh entry.
                if (shouldCache() && (entry == null || entry.isExpired())) {
                    VolleySingleton.getInstance().addResponseToCache(cache, getUrl(), jsonString, cacheTimeInHours);
                }


                return done;

            } catch (UnsupportedEncodingException e) {
                // Encoding errors, JSON syntax errors and any other exception during parsing all
                // reach the error listener as a ParseError.
                return Response.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
                return Response.error(new ParseError(e));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }

        } else {

            // The 2xx range is inclusive, so 200, 201 and 204 all count as success, with a null
            // object passed to the listener.
            if (response.statusCode >= 200 && response.statusCode <= 299) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }

            return null;
        }

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Headers are null only when a caller passes null to a headers-taking constructor; in that
        // case the superclass headers are used.
        if (headers == null) {
            return super.getHeaders();
        }

        return headers;
    }

    public void setCacheTimeInHours(double cacheTimeInHours) {
        this.cacheTimeInHours = cacheTimeInHours;
    }
}
