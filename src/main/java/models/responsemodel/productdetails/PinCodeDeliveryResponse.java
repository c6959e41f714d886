/*
 * Holds only the message string from the reply, and it is null when the JSON lacks that key.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class PinCodeDeliveryResponse {


    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
