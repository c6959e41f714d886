/*
 * Holds a product id, variant id, sale price, MRP and an int rating so they can be passed as a
 * Parcel. writeToParcel writes four strings and then the rating, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class WishedProduct  implements Parcelable{
    String prouductid;
    String variantid;
    String saleprice;
    String mrp;
    int rating;

    protected WishedProduct(Parcel in) {
        prouductid = in.readString();
        variantid = in.readString();
        saleprice = in.readString();
        mrp = in.readString();
        rating = in.readInt();
    }

    /**
     * Parameter order is id, rating, MRP, sale price, variant id, unlike the parcel order, so
     * positional callers must follow this order; the three adjacent strings can be swapped without
     * any compile error.
     */
    public WishedProduct(String prouductid, int rating, String mrp, String saleprice, String variantid) {
        this.prouductid = prouductid;
        this.rating = rating;
        this.mrp = mrp;
        this.saleprice = saleprice;
        this.variantid = variantid;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prouductid);
        dest.writeString(variantid);
        dest.writeString(saleprice);
        dest.writeString(mrp);
        dest.writeInt(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WishedProduct> CREATOR = new Creator<WishedProduct>() {
        @Override
        public WishedProduct createFromParcel(Parcel in) {
            return new WishedProduct(in);
        }

        @Override
        public WishedProduct[] newArray(int size) {
            return new WishedProduct[size];
        }
    };
}
