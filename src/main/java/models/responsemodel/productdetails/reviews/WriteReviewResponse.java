/*
 * Gson model exposing the reply's "resp" string through getMessage. It is null if the key is
 * absent.
 */
package models.responsemodel.productdetails.reviews;

import com.google.gson.annotations.SerializedName;

public class WriteReviewResponse {

    @SerializedName("resp")
    private String message;

    public String getMessage()
    {
        return message;
    }
}
