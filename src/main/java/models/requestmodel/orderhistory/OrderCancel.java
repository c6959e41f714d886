/*
 * Cancellation request body: order number and reason are sent under cancel_order_number and
 * cancel_order_reason, along with token and guest_token.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderCancel {

    /**
     * The wire key is cancel_order_number, so the order_number key used by the other order bodies
     * does not apply here.
     */
    @SerializedName("cancel_order_number")
    private String orderNumber;

    @SerializedName("cancel_order_reason")
    private String cancelReason;

    @SerializedName("token")
    private String token;

    @SerializedName("guest_token")
    private String guestToken;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public OrderCancel() {
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
