/*
 * Detail view of one coupon as parsed by Gson: its code, its description, a message and a list of
 * terms.
 */
package models.responsemodel.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponDetailsNew {

    /**
     * Each JSON array element becomes one string. The list is null when the key is absent, so
     * check it before iterating.
     */
    @SerializedName("terms_and_condition")
    private List<String> conditions;

    @SerializedName("message")
    private String message;

    @SerializedName("coupon_description")
    private String coupon_description;

    @SerializedName("coupon_code")
    private String coupon_code;

    public String getCoupon_description() {
        return coupon_description;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getConditions() {
        return conditions;
    }
}
