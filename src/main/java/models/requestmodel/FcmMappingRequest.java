/*
 * Carries a session token, an FCM id and an order number, which Gson serializes as token, gcm and
 * order_number. It does not extend BaseRequestModel, so it sends no version_code or lang.
 */
package models.requestmodel;

import com.google.gson.annotations.SerializedName;

public class FcmMappingRequest {

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("gcm")
    private String fcmId;

    @SerializedName("order_number")
    private String orderNumber;

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
