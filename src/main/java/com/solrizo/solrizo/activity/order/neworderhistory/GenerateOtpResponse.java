/*
 * Reply to the OTP request. handleGenerateOtpResponse shows the message in a short toast only when
 * success is true.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

class GenerateOtpResponse {


    @SerializedName("success")
    private boolean success;


    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }


}
