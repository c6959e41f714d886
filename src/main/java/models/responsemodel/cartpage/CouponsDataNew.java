/*
 * Read-only holder for a coupon code with its message and additional message, filled from the JSON
 * keys coupon_code, message and additional_message. It has no setters and no parcel support.
 */
package models.responsemodel.cartpage;

import com.google.gson.annotations.SerializedName;

public class CouponsDataNew {

    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("message")
    private String message;
    @SerializedName("additional_message")
    private String additionalMessage;

    public String getCouponCode() {
        return couponCode;
    }

    public String getMessage() {
        return message;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }
}
