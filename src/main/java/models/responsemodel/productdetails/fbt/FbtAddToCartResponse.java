/*
 * Gson model for a reply: the JSON "success" flag and "token" string, exposed through getters and
 * with no setters.
 */
package models.responsemodel.productdetails.fbt;

import com.google.gson.annotations.SerializedName;

public class FbtAddToCartResponse {

    @SerializedName("success")
    private boolean isSuccess;

    @SerializedName("token")
    private String guestToken;


    public boolean isSuccess() {
        return isSuccess;
    }

    public String getGuestToken() {
        return guestToken;
    }
}
