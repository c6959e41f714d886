/*
 * Top-level wrapper whose account key holds the whole Account.
 */
package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

public class MyAccountResponse {
    @SerializedName("account")
    private Account account;

    public Account getAccount() {
        return account;
    }
}
