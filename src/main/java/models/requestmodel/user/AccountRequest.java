package models.requestmodel.user;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

/**
 * Asks for the account page of the user of token, with amounts in currency.
 */
public class AccountRequest extends BaseRequestModel {
    @SerializedName("currency")
    private String currency;
    @SerializedName("token")
    private String token;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
