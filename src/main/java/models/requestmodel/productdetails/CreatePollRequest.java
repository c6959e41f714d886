/*
 * Identifies a product together with a guest token and a token for a poll call; PollVoteRequest
 * extends it, so these three keys also appear in every vote body.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class CreatePollRequest extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("product_id")
    private long productId;

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
