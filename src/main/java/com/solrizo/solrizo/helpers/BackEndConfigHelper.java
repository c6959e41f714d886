/*
 * Fetches the social configuration from the backend and hands the parsed BackEndConfigResponse, or
 * the VolleyError, to the listener. It uses the GenericRequest constructor that takes no method
 * argument. The request is tagged with the caller's simple class name and is not cached. It sets
 * no retry policy of its own, unlike the zero-retry POSTs in the other helpers.
 */
package com.solrizo.solrizo.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.interfaces.BackEndConfigListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import models.responsemodel.config.BackEndConfigResponse;

public class BackEndConfigHelper
{
    private BackEndConfigHelper()
    {

    }

    public static void makeConfigApiRequest(final Class tagClass, final BackEndConfigListener listener)
    {
        try
        {
            // Thrown inside the try, so a null listener is only logged by the catch and no request
            // is sent.
            if( listener == null )
                throw new NullPointerException( "BackEndConfigListener must not be null" );

            GenericRequest<BackEndConfigResponse> backEndConfigRequest = new GenericRequest<>(
                    "https://www.shop.example/api/v1/get_social_configuration_data",
                    BackEndConfigResponse.class,
                    new Response.Listener<BackEndConfigResponse>()
                    {
                        @Override
                        public void onResponse(BackEndConfigResponse response)
                        {
                            deliverConfig(response);
                        }

                        public void deliverConfig(BackEndConfigResponse response)
                        {
                            listener.onConfigReceived(response);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            listener.onError(error);
                        }
                    });

            backEndConfigRequest.setTag(tagClass.getSimpleName());
            // Caching is off, so each call fetches the configuration again rather than reusing a
            // stored response.
            backEndConfigRequest.setShouldCache(false);

            VolleySingleton.getInstance().addToRequestQueue(backEndConfigRequest);
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
