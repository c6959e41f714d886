/*
 * Result of applying a coupon: whether it took effect, a message and a nested data block.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponResponse {

    @SerializedName("is_coupon_applied")
    private boolean isCouponApplied;

    /**
     * Filled from the JSON key "x", and stays null if the response leaves it out.
     */
    @SerializedName("x")
    private ApplyCouponData couponData;

    @SerializedName("message")
    private String message;

    public ApplyCouponData getCouponData() {
        return couponData;
    }

    public boolean isCouponApplied() {
        return isCouponApplied;
    }

    public String getMessage() {
        return message;
    }
}
