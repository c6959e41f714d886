/*
 * One daily tip post, filled by Gson from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the same seven fields in the same
 * order. The product list travels as a typed list of DailyTipsProducts.
 */
package models.responsemodel.dailytips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyTipsData implements Parcelable {

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("share_link")
    private String postShareUrl;

    @SerializedName("tag")
    private String postTag;

    @SerializedName("banner_image_url")
    private String postImage;

    @SerializedName("paragraph")
    private String postDescription;

    @SerializedName("title")
    private String postTitle;

    /**
     * Each element is a DailyTipsProducts entry holding an image and its redirect target.
     */
    @SerializedName("image_data")
    private List<DailyTipsProducts> products;

    /**
     * Reads the title, product list, description, share link, tag, creation time and banner image,
     * in that order. The order must match writeToParcel exactly, or the strings land in the wrong
     * fields.
     */
    protected DailyTipsData(Parcel in) {
        postTitle = in.readString();
        // Uses the product CREATOR to rebuild each entry; a list written as null comes back as
        // null.
        products = in.createTypedArrayList(DailyTipsProducts.CREATOR);
        postDescription = in.readString();
        postShareUrl = in.readString();
        postTag = in.readString();
        createdAt = in.readString();
        postImage = in.readString();
    }

    public String getPostTitle() {
        return postTitle;
    }

    public List<DailyTipsProducts> getProducts() {
        return products;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public String getPostShareUrl() {
        return postShareUrl;
    }

    public String getPostTag() {
        return postTag;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPostImage() {
        return postImage;
    }

    public static final Creator<DailyTipsData> CREATOR = new Creator<DailyTipsData>() {
        @Override
        public DailyTipsData createFromParcel(Parcel in) {
            return new DailyTipsData(in);
        }

        @Override
        public DailyTipsData[] newArray(int size) {
            return new DailyTipsData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(postTitle);
        parcel.writeTypedList(products);
        parcel.writeString(postDescription);
        parcel.writeString(postShareUrl);
        parcel.writeString(postTag);
        parcel.writeString(createdAt);
        parcel.writeString(postImage);
    }
}
