/*
 * Reply to OTP verification. On success, the api_key value is stored through setApiKey and then
 * used to fetch the order list.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

class VerifyOtpResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("api_key")
    private String apiKey;

    public boolean isSuccess() {
        return success;
    }


    public String getApiKey() {
        return apiKey;
    }


}
