/*
 * Gson request body for applying a coupon; its two setters fill fields that are written under the
 * keys coupon_code and guest_token.
 */
package models.requestmodel.coupon;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class ApplyCouponRequest extends BaseRequestModel {
    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("guest_token")
    private String guestToken;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
