/*
 * Gson model reading the "user_key" string and the "success" flag of a reply. A missing "success"
 * key leaves isSuccess false.
 */
package models.responsemodel.productdetails.polls;

import com.google.gson.annotations.SerializedName;

public class CreatePollResponse {

    @SerializedName("user_key")
    private String userKey;

    @SerializedName("success")
    private boolean isSuccess;

    public String getUserKey()
    {
        return userKey;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }
}
