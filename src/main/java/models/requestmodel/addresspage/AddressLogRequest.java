package models.requestmodel.addresspage;

import com.google.gson.annotations.SerializedName;

/**
 * The address form as typed so far, with the session tokens and currency. Does not extend
 * BaseRequestModel, so no version_code or lang is sent.
 */
public class AddressLogRequest {
    @SerializedName("guest_token")
    private String guestToken;
    @SerializedName("token")
    private String spreeToken;
    @SerializedName("currency")
    private String currency;
    @SerializedName("zipcode")
    private String pinCode;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;

    public AddressLogRequest(String guestToken, String spreeToken, String currency, String pinCode,
                             String address, String city, String name, String phone, String email) {
        this.guestToken = guestToken;
        this.spreeToken = spreeToken;
        this.currency = currency;
        this.pinCode = pinCode;
        this.address = address;
        this.city = city;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }
}
