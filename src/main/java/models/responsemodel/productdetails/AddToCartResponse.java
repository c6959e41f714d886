/*
 * Holds the reply to an add-to-cart call as Gson maps it from the JSON key in each annotation,
 * with no setters, so it is read-only once parsed.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class AddToCartResponse {

    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("msg")
    private String message;
    @SerializedName("number")
    private String orderNumber;
    @SerializedName("cart_count")
    private int cartCount;
    /**
     * Filled from the token key and null when the reply sends none, while a missing success or
     * cart_count reads as false or 0.
     */
    @SerializedName("token")
    private String guestToken;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getCartCount() {
        return cartCount;
    }

}
