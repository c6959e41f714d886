/*
 * Holds one selectable value under a filter, its label and its count, both kept as strings from
 * the title and count keys, and can be passed between Android components as a Parcelable.
 */
package models.responsemodel.productlisting.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This POJO class represents the item under a FilterType
 * Like Red, Orange, Blue etc are items under "Color" filter
 */
public class FilterItem implements Parcelable {

    @SerializedName("title")
    private String itemLabel;

    @SerializedName("count")
    private String itemQuantity;


    /**
     * Reads the label and then the count, the order writeToParcel writes them; changing one order
     * without the other swaps the two values.
     */
    protected FilterItem(Parcel in) {
        itemLabel = in.readString();
        itemQuantity = in.readString();
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    public String getItemLabel() {
        return itemLabel;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemLabel);
        dest.writeString(itemQuantity);
    }
}
