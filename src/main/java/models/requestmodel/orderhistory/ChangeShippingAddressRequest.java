/*
 * Setters fill a Gson-serialized body that pairs the new address with the order it belongs to, the
 * user's token and the sub-domain. Gson leaves out any String still null, but stateId, countryId
 * and notInErp are primitives and always appear, as 0 or false when unset.
 */
package models.requestmodel.orderhistory;

import com.google.gson.annotations.SerializedName;

/**
 * A new shipping address for an order already placed. address_id names the address being
 * replaced; not_in_erp tells the server the order is not yet in its order system.
 */
public class ChangeShippingAddressRequest {
    @SerializedName("zipcode")
    private String pinCode;
    @SerializedName("address1")
    private String address;
    @SerializedName("city")
    private String city;
    /**
     * state_id travels next to state_name, so the server gets both the numeric id and the readable
     * name; nothing here checks that they match.
     */
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("state_name")
    private String stateName;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("sub_domain")
    private String subDomain;
    /**
     * The Java field is spreeToken but the JSON key is token.
     */
    @SerializedName("token")
    private String spreeToken;
    @SerializedName("address_id")
    private String addressId;
    /**
     * Defaults to false, so not_in_erp is sent as false unless setNotInErp(true) is called.
     */
    @SerializedName("not_in_erp")
    private boolean notInErp;
    /**
     * order_number, together with address_id, tells the server which order's address is being
     * replaced.
     */
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("utm_source")
    private String utmSource;

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public void setSubDoamin(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setNotInErp(boolean notInErp) {
        this.notInErp = notInErp;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }
}
