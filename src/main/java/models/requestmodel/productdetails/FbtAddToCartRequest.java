/*
 * Builds a body that adds several variants to the cart at once. The variant ids sit in a nested
 * FbtVariantIds object serialized under "order", beside the utm source, both tokens and the
 * invite-referral flag. Call setFbtVariantIds before sending; otherwise "order" stays null and no
 * variants are named.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class FbtAddToCartRequest extends BaseRequestModel {
    @SerializedName("utm_source")
    private String utmSource;

    @SerializedName("token")
    private String spreeToken;

    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("order")
    private FbtVariantIds fbtVariantIds;

    @SerializedName("invite_referral")
    private boolean isInviteReferralUnique;

    public void setFbtVariantIds(FbtVariantIds fbtVariantIds) {
        this.fbtVariantIds = fbtVariantIds;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setSpreeToken(String spreeToken) {
        this.spreeToken = spreeToken;
    }

    public void setInviteReferralUnique(boolean inviteReferralUnique) {
        isInviteReferralUnique = inviteReferralUnique;
    }
}
