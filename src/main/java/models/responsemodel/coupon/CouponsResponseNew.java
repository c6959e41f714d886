/*
 * Splits coupons into those usable now and those that are not. Both lists hold CouponsDataNew
 * items from the cart page package.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.cartpage.CouponsDataNew;

public class CouponsResponseNew {

    /**
     * Either list may be null if its key is absent from the JSON.
     */
    @SerializedName("applicable_coupons")
    private List<CouponsDataNew> applicableCoupons;

    @SerializedName("non_applicable_coupons")
    private List<CouponsDataNew> nonApplicableCoupons;

    public List<CouponsDataNew> getApplicableCoupons() {
        return applicableCoupons;
    }

    public List<CouponsDataNew> getNonApplicableCoupons() {
        return nonApplicableCoupons;
    }
}
