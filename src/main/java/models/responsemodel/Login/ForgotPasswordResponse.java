/*
 * Reads a password-reset reply: a success flag, a message from key msg, a reset token and an OTP
 * code. It has getters only and no setters.
 */
package models.responsemodel.Login;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {
    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("msg")
    private String message;
    @SerializedName("reset_token")
    private String resetToken;
    @SerializedName("otp")
    private String otpCode;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getResetToken() {
        return resetToken;
    }

    public String getOtpCode() {
        return otpCode;
    }
}
