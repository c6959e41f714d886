/*
 * Sends a pin code under zipcode, along with the guest token and the inherited version and
 * language. The code is passed on unchecked.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class LocalityRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("zipcode")
    private String pinCode;

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
