/*
 * Holds one credit entry, an amount with its currency, creation time and narration, all as
 * strings, and can be passed between Android components as a Parcelable.
 */
package models.responsemodel.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyCredits implements Parcelable {

    private String amount;

    /**
     * The creation time stays a raw string from created_at and is not parsed into a date.
     */
    @SerializedName("created_at")
    private String createdAt;
    private String currency;
    private String narration;

    /**
     * Reads amount, createdAt, currency and narration in the order writeToParcel writes them; both
     * methods must change together.
     */
    protected MyCredits(Parcel in) {
        amount = in.readString();
        createdAt = in.readString();
        currency = in.readString();
        narration = in.readString();
    }

    public static final Creator<MyCredits> CREATOR = new Creator<MyCredits>() {
        @Override
        public MyCredits createFromParcel(Parcel in) {
            return new MyCredits(in);
        }

        @Override
        public MyCredits[] newArray(int size) {
            return new MyCredits[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(createdAt);
        dest.writeString(currency);
        dest.writeString(narration);
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNarration() {
        return narration;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }
}
