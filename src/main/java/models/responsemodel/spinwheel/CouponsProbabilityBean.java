package models.responsemodel.spinwheel;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of the wheel: the coupon code it wins ("none" for no prize) and its relative weight.
 */
public class CouponsProbabilityBean {
    @SerializedName("coupon")
    private String coupon;
    @SerializedName("probability")
    private double probability;

    public String getCoupon() {
        return coupon;
    }

    public double getProbability() {
        return probability;
    }
}
