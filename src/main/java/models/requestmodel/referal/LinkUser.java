/*
 * Sends a guest token, a verification code and the invite-referral flag together, each under its
 * annotated snake_case key. The flag defaults to false and both strings stay null until their
 * setters run.
 */
package models.requestmodel.referal;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class LinkUser extends BaseRequestModel {
    @SerializedName("guest_token")
    private String guestToken;

    @SerializedName("verification_code")
    private String verificationCode;

    @SerializedName("invite_referral")
    private boolean inviteReferral;

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setInviteReferral(boolean inviteReferral) {
        this.inviteReferral = inviteReferral;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
