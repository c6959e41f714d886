/*
 * Wraps a single small image URL for a cart product and carries it across a Parcel as one string;
 * CartProduct rebuilds lists of these through CREATOR.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class CartProductImage implements Parcelable {

    /**
     * May be null; writeString and readString keep a null as null.
     */
    String small_url;

    protected CartProductImage(Parcel in) {
        small_url = in.readString();
    }

    public static final Creator<CartProductImage> CREATOR = new Creator<CartProductImage>() {
        @Override
        public CartProductImage createFromParcel(Parcel in) {
            return new CartProductImage(in);
        }

        @Override
        public CartProductImage[] newArray(int size) {
            return new CartProductImage[size];
        }
    };

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(small_url);
    }
}
