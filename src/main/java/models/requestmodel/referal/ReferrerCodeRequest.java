/*
 * Wraps a single string, serialized under "token", as the whole request body.
 */
package models.requestmodel.referal;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class ReferrerCodeRequest extends BaseRequestModel {
    @SerializedName("token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
