/*
 * Gson model exposing the reply's "resp" string through getResponse. It is null if the key is
 * absent.
 */
package models.responsemodel.productdetails.qa;

import com.google.gson.annotations.SerializedName;

public class PostQuestionResponse {

    @SerializedName("resp")
    private String response;

    public String getResponse()
    {
        return response;
    }
}
