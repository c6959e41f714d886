/*
 * Carries one coupon as Gson parses it, with no setters; every value, the discounted price and
 * minimum cart value included, stays a String, so callers must parse it before any arithmetic.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class CouponDetails {
    @SerializedName("discountedprice")
    private String discountedPrice;
    /**
     * The JSON key additional_message differs from the field name, and only the annotation decides
     * which key fills it.
     */
    @SerializedName("additional_message")
    private String couponMessage;
    @SerializedName("termsconditionmessage")
    private String termsMessage;
    @SerializedName("minimumcartvalue")
    private String minCartValue;
    @SerializedName("validity")
    private String validity;
    @SerializedName("url")
    private String url;
    @SerializedName("couponcode")
    private String couponCode;

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getMinCartValue() {
        return minCartValue;
    }

    public String getValidity() {
        return validity;
    }

    public String getUrl() {
        return url;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public String getTermsMessage() {
        return termsMessage;
    }
}
