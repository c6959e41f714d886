/*
 * Reads only the success flag of a reply through Gson, and a missing key reads as false.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class CallMeResponse {

    @SerializedName("success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
