/*
 * Holds a sign-up reply: account id, email, phone, referral code, admin flag, API key, a message
 * and OTP details. Each value is read through a getter.
 */
package models.responsemodel.Login;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse {
    @SerializedName("email")
    private String email;
    /**
     * id is a long, so a reply without an id reads as 0, not null.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("isadmin")
    private boolean isAdmin;
    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("msg")
    private String message;
    @SerializedName("spree_api_key")
    private String spreeApiToken;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("referral_code")
    private String referralCode;
    /**
     * isOtpRequired and otpCode come from separate keys, so callers must check the flag
     * themselves; absent keys leave false and null.
     */
    @SerializedName("is_otp_required")
    private boolean isOtpRequired;
    @SerializedName("otp")
    private String otpCode;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSpreeApiToken() {
        return spreeApiToken;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public boolean isOtpRequired() {
        return isOtpRequired;
    }

    public String getOtpCode() {
        return otpCode;
    }
}
