package models.responsemodel.cartpage;

import com.google.gson.annotations.SerializedName;

/**
 * success is a String; Gson reads a JSON true or false as "true" or "false".
 */
public class SuccessResponse {
    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
