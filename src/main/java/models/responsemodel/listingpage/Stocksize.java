/*
 * Stock entry for one size of a product: quantity, size label, variant id and index. It is
 * Parcelable, so instances can be passed between Android components inside Intents or Bundles.
 */
package models.responsemodel.listingpage;

import android.os.Parcel;
import android.os.Parcelable;

public class Stocksize implements Parcelable {

    int qty;
    String size;
    int variant_id;
    int index;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, int, int. Changing
     * one side without the other shifts every later value into the wrong field.
     */
    protected Stocksize(Parcel in) {
        qty = in.readInt();
        size = in.readString();
        variant_id = in.readInt();
        index = in.readInt();
    }

    /**
     * Static factory the Android framework requires to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<Stocksize> CREATOR = new Creator<Stocksize>() {
        @Override
        public Stocksize createFromParcel(Parcel in) {
            return new Stocksize(in);
        }

        @Override
        public Stocksize[] newArray(int size) {
            return new Stocksize[size];
        }
    };

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getVariant_id() {
        return variant_id;
    }

    /**
     * Variant id as text: for example, 1234 gives "1234".
     */
    public String getVariant_idString(){
        return String.valueOf(variant_id);
    }

    public void setVariant_id(int variant_id) {
        this.variant_id = variant_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(qty);
        parcel.writeString(size);
        parcel.writeInt(variant_id);
        parcel.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
