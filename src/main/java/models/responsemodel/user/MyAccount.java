/*
 * Holds the user's profile fields and an amount, all as strings, parsed from JSON and passed
 * between Android components as a Parcelable.
 */
package models.responsemodel.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyAccount implements Parcelable {
    /**
     * Fields without SerializedName match JSON keys equal to their own names under Gson's default
     * naming, such as name and dob.
     */
    private String name;
    private String email;
    private String dob;

    @SerializedName("phone_no")
    private String phoneNo;
    private String city;
    private String gender;

    /**
     * The account amount arrives under the short key amnt.
     */
    @SerializedName("amnt")
    private String amount;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; adding a field means
     * adding it at the same position in both methods, or later values shift into the wrong fields.
     */
    protected MyAccount(Parcel in) {
        name = in.readString();
        email = in.readString();
        dob = in.readString();
        phoneNo = in.readString();
        city = in.readString();
        gender = in.readString();
        amount = in.readString();
    }

    public static final Creator<MyAccount> CREATOR = new Creator<MyAccount>() {
        @Override
        public MyAccount createFromParcel(Parcel in) {
            return new MyAccount(in);
        }

        @Override
        public MyAccount[] newArray(int size) {
            return new MyAccount[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(dob);
        dest.writeString(phoneNo);
        dest.writeString(city);
        dest.writeString(gender);
        dest.writeString(amount);
    }
}
