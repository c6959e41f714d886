/*
 * Pairs the user's account details from my_account with the list of credit entries from
 * my_credits.
 */
package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyAccountInfo {

    @SerializedName("my_account")
    private MyAccount myAccount;

    @SerializedName("my_credits")
    private ArrayList<MyCredits> myCredits;

    public MyAccount getMyAccount() {
        return myAccount;
    }

    public ArrayList<MyCredits> getMyCredits() {
        return myCredits;
    }
}
