/*
 * Gson body pairing a zip code with a guest token; each setter fills one field, sent under zipcode
 * and guest_token respectively.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

public class LocalityRequest {

    @SerializedName("zipcode")
    private String zipCode;

    @SerializedName("guest_token")
    private String guestToken;

    public LocalityRequest() {
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
