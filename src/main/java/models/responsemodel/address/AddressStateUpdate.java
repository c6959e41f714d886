/*
 * Maps only the success key of an address state update reply to a boolean.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

public class AddressStateUpdate {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
