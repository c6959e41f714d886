/*
 * Request body that Gson turns into JSON. It carries the coordinates, a guest or user token, and a
 * push-messaging token, under the keys given in each annotation; it has setters only.
 */
package com.solrizo.solrizo.activity.location;

import com.google.gson.annotations.SerializedName;

public class UserLocationRequest {

    /**
     * Primitive coordinates serialize as 0.0 when never set.
     */
    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("token")
    private String token;

    @SerializedName("fcm_token")
    private String fcmToken;

    /**
     * The method name differs from the field, but the value still goes out under the "fcm_token"
     * key.
     */
    public void setFcmId(String fcmId) {
        this.fcmToken = fcmId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
