/*
 * Builds a login body from one email-or-phone input. The constructor sets the referral flag and
 * verification code, then wraps the credentials in a User. Unlike the other request models, these
 * fields carry no SerializedName, so their own snake_case names are the keys written.
 */
package models.requestmodel.user;

import android.text.TextUtils;
import android.util.Patterns;

import models.requestmodel.BaseRequestModel;

public class LoginRequest extends BaseRequestModel{
    private boolean invite_referral;
    private String verification_code;
    private User user;

    public LoginRequest(boolean invite_referral, String verification_code, String password, String emailPhone, String guestToken) {
        setInvite_referral(invite_referral);
        setVerification_code(verification_code);
        if(!TextUtils.isEmpty(emailPhone) && Patterns.EMAIL_ADDRESS.matcher(emailPhone).matches()) {
            setUser(new User(password, emailPhone, guestToken, true));
        } else {
            setUser(new User(password, emailPhone, guestToken, false));
        }
    }

    public void setInvite_referral(boolean invite_referral) {
        this.invite_referral = invite_referral;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public User getUser() {
        return user;
    }
}
