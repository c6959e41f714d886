package models.requestmodel.user;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

/**
 * Asks for a password reset by email or by phone number; the caller sets only one of them, and
 * the other, left null, is not sent.
 */
public class ForgotPasswordRequest extends BaseRequestModel {
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
