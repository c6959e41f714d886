/*
 * Body of the POST that asks for an OTP to be sent. generateOtp fills both fields, which map to
 * the phone_number and guest_token keys.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

class GenerateOtpRequest extends BaseRequestModel {

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("guest_token")
    private String guestToken;


    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }


}
