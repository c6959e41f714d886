/*
 * One coupon entry in the older coupon list, parsed by Gson.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

public class CouponsData {

    /**
     * The save amount, minimum purchase and validity arrive as strings and are returned unparsed,
     * so any number formatting or comparison happens in the caller.
     */
    @SerializedName("savers")
    private String saveAmount;

    @SerializedName("minimumpurchaseamount")
    private String minimumPurchaseAmount;

    @SerializedName("validity")
    private String validity;

    @SerializedName("couponcode")
    private String couponCode;

    /**
     * False when the key is missing, since Gson leaves the boolean at its default.
     */
    @SerializedName("isvalidfororder")
    private boolean isValidForOrder;


    public String getSaveAmount() {
        return saveAmount;
    }

    public String getMinimumPurchaseAmount() {
        return minimumPurchaseAmount;
    }

    public String getValidity() {
        return validity;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public boolean isValidForOrder() {
        return isValidForOrder;
    }
}
