/*
 * Carries a variant's id, on-hand quantity, option text and option value, and is Parcelable so it
 * can move between Android components. The Parcel constructor reads two ints then two strings,
 * exactly the order writeToParcel writes them. Any new field must be added to both at the same
 * position, or values will shift into the wrong fields on the receiving side.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class VariantPriceQty implements Parcelable {

    int id;
    int total_on_hand;
    String options_text;
    String option_value;

    protected VariantPriceQty(Parcel in) {
        id = in.readInt();
        total_on_hand = in.readInt();
        options_text = in.readString();
        option_value = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays of the requested size from
     * a Parcel.
     */
    public static final Creator<VariantPriceQty> CREATOR = new Creator<VariantPriceQty>() {
        @Override
        public VariantPriceQty createFromParcel(Parcel in) {
            return new VariantPriceQty(in);
        }

        @Override
        public VariantPriceQty[] newArray(int size) {
            return new VariantPriceQty[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotal_on_hand() {
        return total_on_hand;
    }

    public void setTotal_on_hand(int total_on_hand) {
        this.total_on_hand = total_on_hand;
    }

    public String getOptions_text() {
        return options_text;
    }

    public void setOptions_text(String options_text) {
        this.options_text = options_text;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(total_on_hand);
        parcel.writeString(options_text);
        parcel.writeString(option_value);
    }
}
