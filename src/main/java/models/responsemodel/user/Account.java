/*
 * Groups an account response into three parts, read from info, my_account_info and our_policies:
 * general info texts, the user's account details with credits, and policy texts.
 */
package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

public class Account {
    @SerializedName("info")
    private Info info;

    @SerializedName("my_account_info")
    private MyAccountInfo myAccountInfo;

    public MyAccountInfo getMyAccountInfo() {
        return myAccountInfo;
    }

    @SerializedName("our_policies")
    private OurPolicies ourPolicies;

    public Info getInfo() {
        return info;
    }

    public OurPolicies getOurPolicies() {
        return ourPolicies;
    }
}
