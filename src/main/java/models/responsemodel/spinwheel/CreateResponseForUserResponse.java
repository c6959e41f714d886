package models.responsemodel.spinwheel;

import com.google.gson.annotations.SerializedName;

/**
 * success is true once the won coupon was created for the user.
 */
public class CreateResponseForUserResponse {
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
