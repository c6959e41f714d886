/*
 * Serves as the sign-up body, mapped to "verification_code", "invite_referral" and a nested "user"
 * object. It also implements Parcelable so Android components can pass it between them. Callers
 * build it with the empty constructor and setters, and CREATOR rebuilds it from a Parcel.
 */
package models.requestmodel.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class SignUpRequest extends BaseRequestModel implements Parcelable {

    @SerializedName("verification_code")
    private String verificationCode;

    @SerializedName("invite_referral")
    private boolean isInviteReferralUniqueUser;

    @SerializedName("user")
    private UserSignUp user;

    public SignUpRequest() {

    }


    /**
     * Reads in exactly the order writeToParcel writes: user, then code, then the flag as one byte.
     * Changing one order without the other misreads the stream.
     */
    protected SignUpRequest(Parcel in) {
        user = in.readParcelable(UserSignUp.class.getClassLoader());
        verificationCode = in.readString();
        isInviteReferralUniqueUser = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(verificationCode);
        // The flag is stored as a byte: true is written as 1 and false as 0, and the reader takes
        // any nonzero byte as true.
        dest.writeByte((byte) (isInviteReferralUniqueUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignUpRequest> CREATOR = new Creator<SignUpRequest>() {
        @Override
        public SignUpRequest createFromParcel(Parcel in) {
            return new SignUpRequest(in);
        }

        @Override
        public SignUpRequest[] newArray(int size) {
            return new SignUpRequest[size];
        }
    };

    public void setUser(UserSignUp user) {
        this.user = user;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setInviteReferralUniqueUser(boolean inviteReferralUniqueUser) {
        isInviteReferralUniqueUser = inviteReferralUniqueUser;
    }

    public UserSignUp getUser() {
        return user;
    }
}
