/*
 * Holds a login reply's fields, mapped from snake_case JSON keys such as spree_api_key and
 * guest_token, and exposes each through a getter with no setters.
 */
package models.responsemodel.Login;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("spree_api_key")
    private String spreeToken;
    @SerializedName("email")
    private String email;
    /**
     * The msg key is read through getMessage, whose name differs from the field's.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * This is a primitive boolean, so a reply without a success key reads as false.
     */
    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("guest_token")
    private String guestToken;

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getSpreeToken() {
        return spreeToken;
    }
}
