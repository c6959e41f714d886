/*
 * Holds the edited profile next to the inherited base fields. Gson writes each field under its
 * annotated key and skips any left null, so an unchanged field the caller never set is not sent.
 */
package models.requestmodel.user;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

/**
 * The edited profile of the user of token, sent by UpdateProfileActivity.
 */
public class ProfileUpdateRequest extends BaseRequestModel {

    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String name;

    @SerializedName("dob")
    private String dob;

    @SerializedName("gender")
    private String gender;

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * dob is a plain string sent in whatever format the caller passes.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
