/*
 * Request body carrying an API level, wished product ids, a token and a guest token, each filled
 * by its own setter and written by Gson under its annotated key.
 */
package models.requestmodel.initial;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class InitialRequest extends BaseRequestModel {

    /**
     * As a primitive int, this is serialized even when its setter is never called, with the value
     * 0.
     */
    @SerializedName("api_level")
    private int api_level;

    @SerializedName("wishedproductids")
    private String wishedProductIds;

    /**
     * The Java name spreeToken differs from the wire key token, so renaming the field leaves the
     * JSON unchanged.
     */
    @SerializedName("token")
    private String spreeToken;

    @SerializedName("guest_token")
    private String guestToken;

    public InitialRequest() {
    }

    public void setApi_level(int api_level) {
        this.api_level = api_level;
    }

    public void setWishedProductIds(String wishedProductIds) {
        this.wishedProductIds = wishedProductIds;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
