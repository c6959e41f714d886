/*
 * Wrapper whose "coupons" object holds both the applicable and the non-applicable coupon lists.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

public class CouponsNew {

    @SerializedName("coupons")
    private CouponsResponseNew couponsList;

    public CouponsResponseNew getCouponsList() {
        return couponsList;
    }
}
