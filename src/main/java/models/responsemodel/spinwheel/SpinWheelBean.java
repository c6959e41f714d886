package models.responsemodel.spinwheel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The wheel picture and its slices, in the order they appear on the picture.
 */
public class SpinWheelBean {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("coupons")
    private List<CouponsProbabilityBean> coupons;

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CouponsProbabilityBean> getCoupons() {
        return coupons;
    }
}
