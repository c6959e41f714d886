/*
 * Holds the sign-up fields: setters fill them, Gson writes them under the annotated keys, and the
 * Parcelable members let the same object pass through an Intent and come back whole. A Parcel
 * stores values by position, not by name, so writeToParcel and the Parcel constructor have to list
 * the five strings in one order, and a new field needs adding to both.
 */
package models.requestmodel.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The new account inside SignUpRequest. Either email or phone_number is set. Parcelable because
 * the request travels to the OTP screen before it is sent.
 */
public class UserSignUp implements Parcelable {
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("password_confirmation")
    private String passwordConfirmation;
    @SerializedName("currency")
    private String currency;

    public UserSignUp() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected UserSignUp(Parcel in) {
        // readString gives back null for a null that was written, so an unset email or phone stays
        // null after the round trip and is still left out of the JSON.
        email = in.readString();
        phone = in.readString();
        password = in.readString();
        passwordConfirmation = in.readString();
        currency = in.readString();
    }

    /**
     * Android finds this through a public static field named exactly CREATOR when rebuilding the
     * object, so the name cannot change.
     */
    public static final Creator<UserSignUp> CREATOR = new Creator<UserSignUp>() {
        @Override
        public UserSignUp createFromParcel(Parcel in) {
            return new UserSignUp(in);
        }

        @Override
        public UserSignUp[] newArray(int size) {
            return new UserSignUp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(password);
        dest.writeString(passwordConfirmation);
        dest.writeString(currency);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
