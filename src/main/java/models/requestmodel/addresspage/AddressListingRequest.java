/*
 * Request body that adds a session token and a guest token to the inherited version and language
 * fields. Either token stays null when its setter is not called.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class AddressListingRequest extends BaseRequestModel {
    @SerializedName("token")
    private String spreeToken;

    @SerializedName("guest_token")
    private String guestToken;

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }
}
