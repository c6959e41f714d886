/*
 * Order-status request body whose only own field is a guest token, serialized as guest_token and
 * set through its single setter.
 */
package models.requestmodel.paymentpage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class OrderStatusRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    public OrderStatusRequest() {
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
