/*
 * Carries the outcome of an order replace call as a boolean success flag and a message, both
 * filled by Gson.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class AlternateOrderReplaceResponse {
    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("msg")
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
