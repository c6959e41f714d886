package models.requestmodel.spinwheel;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the coupon won on the wheel (value is its code) to be created for the user of token.
 */
public class CreateCouponForUserRequest {
    @SerializedName("token")
    private String token;
    @SerializedName("value")
    private String value;

    public void setToken(String token) {
        this.token = token;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
