/*
 * Turns a Volley error into a message for the user, picking a string resource by error type and,
 * for server errors, by HTTP status. getMessage tests timeout, server, auth and network errors in
 * that order; the first match wins, and anything else gets the default text.
 */
package com.solrizo.solrizo.helpers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrizo.solrizo.R;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * error is typed Object, so anything other than these Volley types, including null, gets the
     * default message.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return  context.getResources().getString(R.string.errorRequestTimeout);
        }
        else if (isServerError(error)) {
            return getServerErrorMessage(error, context);
        }
        else if (isAuthError(error)) {
            return context.getResources().getString(R.string.errorAuthenticationFailure);
        }
        else if (isNetworkError(error)) {
            return context.getResources().getString(R.string.errorNoNetworkConnection);
        }
        else {
            return context.getResources().getString(R.string.errorDefault);
        }
    }

    private static boolean isNetworkError(Object error) {
        // In Volley, NoConnectionError extends NetworkError, so the first test already covers it.
        return (error instanceof NetworkError || error instanceof NoConnectionError);
    }

    private static boolean isAuthError(Object error) {
        return (error instanceof AuthFailureError);
    }

    private static boolean isServerError(Object error) {
        return (error instanceof ServerError);
    }

    /**
     * Only reached after isServerError is true, so the cast to VolleyError holds.
     */
    private static String getServerErrorMessage(Object error, Context context) {
        VolleyError volleyError = ((VolleyError) error);
        NetworkResponse networkResponse = volleyError.networkResponse;

        // Without a response there is no status to inspect, so the default text is used.
        if (networkResponse != null) {
            switch (networkResponse.statusCode) {
                case 401:
                    // A 401 body is parsed as a flat JSON object of strings, e.g.
                    // {"error":"Invalid token"} yields Invalid token. A body without an error key,
                    // or one that fails to parse, falls back to the exception's own message.
                    try {
                        // Gson yields its own Map implementation here, so it is read through the Map interface
                        Map<String,String> map = (new Gson()).fromJson(new String(networkResponse.data),
                                new TypeToken<Map<String,String>>(){}.getType());
                        if (map != null && map.containsKey("error")) {
                            return map.get("error");
                        } else {
                            return ((VolleyError) error).getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return ((VolleyError) error).getMessage();
                // 404 and 422 return fixed literal text instead of string resources; every other
                // status shows the server-not-reachable resource.
                case 404:
                    return "SomeThing Went Wrong";
                case 422:
                    return "Unprocessable Response";
                default:
                    return context.getResources().getString(R.string.errorServerNotReachable);
            }
        } else {
            return context.getResources().getString(R.string.errorDefault);
        }
    }

}
