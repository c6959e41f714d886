/*
 * Holds the fields of an add-to-cart request body, each written under the snake_case key in its
 * SerializedName annotation. Callers fill it through setters only, since it has no getters.
 * Quantity starts at 1 and channel at "android", so a caller that sets only the variant id sends
 * one unit on that channel. Every other string stays null until its setter runs.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class AddToCartRequest extends BaseRequestModel {
    @SerializedName("variant_id")
    private long selectedVariantId;

    @SerializedName("quantity")
    private int quantity = 1;

    @SerializedName("channel")
    private String channel = "android";

    @SerializedName("utm_source")
    private String utmSource;

    /**
     * Sent as "token", alongside a separate "guest_token"; the class sets neither, so the caller
     * supplies whichever it has.
     */
    @SerializedName("token")
    private String spreeToken;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("referer")
    private String referer;

    @SerializedName("currency")
    private String currency;

    /**
     * Serialized under "invite_referral" and stays false unless setInviteReferralUniqueUser(true)
     * is called.
     */
    @SerializedName("invite_referral")
    private boolean isInviteReferralUniqueUser;

    public void setSelectedVariantId(long selectedVariantId) {
        this.selectedVariantId = selectedVariantId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setInviteReferralUniqueUser(boolean inviteReferralUniqueUser) {
        isInviteReferralUniqueUser = inviteReferralUniqueUser;
    }
}
