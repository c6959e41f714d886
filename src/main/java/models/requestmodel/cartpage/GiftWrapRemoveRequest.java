/*
 * Carries only a guest token besides the inherited version_code and lang. It has no session-token
 * field at all.
 */
package models.requestmodel.cartpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class GiftWrapRemoveRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
