/*
 * A parcelable holder for the buyer's name, email and phone, which travels from one screen to
 * another inside ThankYouPageData. Each field is written and read as a nullable string in one
 * fixed order, so the parcel layout is simply name, then email, then phone.
 */
package models.thankyoupage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The buyer's name, email and phone, carried inside ThankYouPageData to prefill the feedback form.
 */
public class UserData implements Parcelable {
    private String name;
    private String email;
    private String phone;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public UserData() {
    }

    /**
     * Reads in the order writeToParcel writes: name, email, phone.
     */
    protected UserData(Parcel in) {
        name = in.readString();
        email = in.readString();
        phone = in.readString();
    }

    /**
     * The platform uses this to rebuild instances on the receiving side, both singly and as
     * arrays.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * The order must match the Parcel constructor; swapping two writes would put the email into
     * name and so on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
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
}
