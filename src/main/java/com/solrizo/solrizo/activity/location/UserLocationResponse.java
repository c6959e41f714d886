/*
 * Gson-mapped reply holding a success flag and an area string; if the JSON omits them, they stay
 * false and null.
 */
package com.solrizo.solrizo.activity.location;

import com.google.gson.annotations.SerializedName;

public class UserLocationResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("area")
    private String area;

    public boolean getSuccess() {
        return success;
    }

    public String getArea() {
        return area;
    }
}
