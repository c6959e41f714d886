/*
 * Each setter copies one value from the shared profile into a field that Gson writes under its
 * annotated key, on top of the inherited base fields. Every field here is a String, so anything
 * the caller never sets stays null and is dropped from the JSON under Gson's default settings.
 */
package models.requestmodel.user;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

/**
 * The profile Truecaller shared, sent to log the user in (or sign them up) by phone number.
 */
public class TrueCallerRequest extends BaseRequestModel {
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("facebook_id")
    private String facebookId;
    /**
     * The Java field is named tweeterId but the JSON key is twitter_id; renaming the field leaves
     * what the server receives unchanged, while changing the annotation value changes it.
     */
    @SerializedName("twitter_id")
    private String tweeterId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("job_title")
    private String jobTitle;
    /**
     * country_code is stored as the caller passes it; nothing here derives it from phone_number.
     */
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("city")
    private String city;
    @SerializedName("street")
    private String street;
    /**
     * Kept as a String, so a code with leading zeros, say "0110", is sent unchanged.
     */
    @SerializedName("zipcode")
    private String zipCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTweeterId(String tweeterId) {
        this.tweeterId = tweeterId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
