/*
 * Gson writes zipcode, countryname and guest_token beside the inherited version_code and lang. No
 * setter validates or normalizes its input, so formatting the pin code and the country name is
 * left to the caller.
 */
package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class PinCodeShippingRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("zipcode")
    private String pinCode;

    @SerializedName("countryname")
    private String countryName;

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
