package com.solrizo.solrizo.helpers;

import com.android.volley.Request;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import models.requestmodel.FcmMappingRequest;
import models.responsemodel.FcmMappingResponse;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class FcmMappingApiHelper {

    private FcmMappingApiHelper() {
    }

    /**
     * Make request with FCM mapping API
     *
     * @param spreeToken Spree token
     * @param fcmId      FCM id
     */
    public static void makeFcmIdMappingApiRequest(String spreeToken, String fcmId) {
        // Sends the mapping with a null order number.
        makeFcmIdMappingApiRequest(spreeToken, fcmId, null);
    }

    /**
     * Make request with FCM mapping API
     *
     * @param spreeToken  Spree token
     * @param fcmId       FCM id
     * @param orderNumber Order number
     */
    public static void makeFcmIdMappingApiRequest(String spreeToken, String fcmId, String orderNumber) {

        // Errors are printed and swallowed, and the caller gets no result or failure signal.
        try {

            FcmMappingRequest requestModel = new FcmMappingRequest();
            requestModel.setSpreeToken(spreeToken);
            requestModel.setFcmId(fcmId);
            requestModel.setOrderNumber(orderNumber);

            GenericRequest<FcmMappingResponse> request = new GenericRequest<>(Request.Method.POST,
                    "https://www.shop.example/api/v1/user_gcm_data_gathering", FcmMappingResponse.class, requestModel, null, null, true);

            // Disables Volley's response cache, so a repeated call always reaches the server.
            request.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
