/*
 * Holds an address status check result as two Gson-filled booleans, success and the not_in_erp
 * flag; missing keys leave both false.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class CheckAddressStatusResponse {
    @SerializedName("not_in_erp")
    private boolean isNotInErp;
    @SerializedName("success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isNotInErp() {
        return isNotInErp;
    }
}
