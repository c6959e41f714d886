/*
 * Sends a phone number and an OTP string under "phone_number" and "otp"; both stay null until
 * their setters run.
 */
package models.requestmodel.user;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class ResendOtpRequest extends BaseRequestModel {
    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("otp")
    private String otpCode;

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
