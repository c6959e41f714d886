/*
 * Reports only whether an address change succeeded; a missing success key reads as false.
 */
package models.responsemodel.orderhistory.ordertracking;

import com.google.gson.annotations.SerializedName;

public class ChangeAddressResponse {

    @SerializedName("success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
