/*
 * Reads only the success flag of a resend reply; a missing key gives false.
 */
package models.responsemodel.Login;

import com.google.gson.annotations.SerializedName;

public class ResendOtpResponse {
    @SerializedName("success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
