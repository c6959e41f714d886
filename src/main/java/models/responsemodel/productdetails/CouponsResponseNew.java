/*
 * Wraps the coupons array of a reply into a list of CouponDetailsNew items, and the list is null
 * when that key is absent.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.coupon.CouponDetailsNew;

public class CouponsResponseNew {

    @SerializedName("coupons")
    private List<CouponDetailsNew> couponsDataList;

    public List<CouponDetailsNew> getCouponsDataList() {
        return couponsDataList;
    }

}
