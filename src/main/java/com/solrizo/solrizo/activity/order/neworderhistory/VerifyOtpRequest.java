/*
 * Body of the POST that checks a typed OTP; verifyOTP fills all five fields before sending.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class VerifyOtpRequest extends BaseRequestModel {

    @SerializedName("currency")
    private String currency;

    @SerializedName("country")
    private String country;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * An int, so readOtp's parsed value goes out as a JSON number under the otp key.
     */
    @SerializedName("otp")
    private int otp;

    @SerializedName("guest_token")
    private String guestToken;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPhone_number(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public void setOtp(int otp) {
        this.otp = otp;
    }

    public void setGuest_token(String guestToken) {
        this.guestToken = guestToken;
    }

    /**
     * verifyOTP passes "india" or "!india", depending on which location option was last selected.
     */
    public void setCountry(String country) {
        this.country = country;
    }
}
