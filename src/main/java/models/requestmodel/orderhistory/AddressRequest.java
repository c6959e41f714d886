/*
 * Request body built field by field through setters and turned into JSON by Gson, each key taken
 * from the @SerializedName beside its field. Strings left unset are null and are left out under
 * Gson's default settings, while the int fields always go out.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

/**
 * An address for a return or exchange pick-up, with the keys the order_return_address in the
 * reply uses.
 */
public class AddressRequest {
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address1")
    private String address;
    @SerializedName("address_type")
    private String addressType;
    /**
     * Sent as a number, not a string like the other requests' zipcode.
     */
    @SerializedName("zipcode")
    private int pinCode;
    @SerializedName("locality")
    private String locality;
    @SerializedName("city")
    private String city;
    /**
     * state_id and country_id are primitives like zipcode, so a caller that skips one of these
     * setters sends 0 for that key instead of omitting it.
     */
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("landmark")
    private String landmark;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * The caller converts the typed pin code to an int before this call, so leading zeros are
     * lost: "0110" goes out as 110.
     */
    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
