/*
 * Reports a profile update: a success flag, a result message, and the updated account details from
 * userdetail, reusing the same MyAccount model that MyAccountInfo holds.
 */
package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateResponse {

    @SerializedName(value = "success")
    private boolean isSuccessful;

    @SerializedName(value = "result")
    private String message;

    @SerializedName(value = "userdetail")
    private MyAccount accountDetails;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public MyAccount getAccountDetails() {
        return accountDetails;
    }
}
