package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

/**
 * The shipping address sent under ship_address_attributes, with the same keys the order's
 * ship_address comes back with.
 */
public class ShipAddress {
    @SerializedName("zipcode")
    private String pinCode;
    @SerializedName("address1")
    private String localAddress;
    @SerializedName("city")
    private String city;
    /**
     * Primitive ints, so state_id and country_id are always sent, as 0 when never set.
     */
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("phone")
    private String phone;

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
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

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
