package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

/**
 * status is "success" when the order was cancelled (or modified); message explains the outcome either way.
 */
public class OrderCancelResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
