package models.requestmodel.contactus;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a call back on phone_number about query.
 */
public class ContactUsRequest {
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("query")
    private String query;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
