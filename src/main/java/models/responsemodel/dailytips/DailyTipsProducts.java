/*
 * An image with a redirect target, shown inside a daily tip. Gson reads it from JSON, and it is
 * carried in parcels alongside DailyTipsData.
 */
package models.responsemodel.dailytips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DailyTipsProducts implements Parcelable {

    /**
     * Holds the value of "redirect_url", whatever its field name suggests.
     */
    @SerializedName("redirect_url")
    private String slug;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Reads the image URL first and the redirect value second, matching the write order below.
     * Swapping either side exchanges the two strings.
     */
    protected DailyTipsProducts(Parcel in) {
        imageUrl = in.readString();
        slug = in.readString();
    }

    public static final Creator<DailyTipsProducts> CREATOR = new Creator<DailyTipsProducts>() {
        @Override
        public DailyTipsProducts createFromParcel(Parcel in) {
            return new DailyTipsProducts(in);
        }

        @Override
        public DailyTipsProducts[] newArray(int size) {
            return new DailyTipsProducts[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeString(slug);
    }
}
