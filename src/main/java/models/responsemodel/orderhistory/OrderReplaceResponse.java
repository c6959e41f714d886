/*
 * Holds a replace result whose success value is kept as a string, unlike
 * AlternateOrderReplaceResponse, together with a message.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class OrderReplaceResponse {
    @SerializedName("msg")
    private String message;
    private String success;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
