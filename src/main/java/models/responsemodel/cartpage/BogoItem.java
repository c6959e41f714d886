/*
 * Carries one buy-one-get-one entry, with quantities, variant and line item ids, a price string
 * and a nullable free flag, and passes it between components as a Parcelable. The fields are
 * package-private and have no serialized names, so a JSON mapper would match them by their exact
 * names, such as abs_qty.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class BogoItem implements Parcelable {
    /**
     * Boxed Boolean so it can hold null as well as true or false; writeValue and readValue carry
     * that null across the parcel, which a single byte could not.
     */
    Boolean is_free;
    String price;
    int qty,abs_qty,variant_id,line_item_id;

    /**
     * Reads four ints, then price, then is_free, in the same order writeToParcel writes them: qty,
     * abs_qty, variant_id, line_item_id, price, is_free.
     */
    protected BogoItem(Parcel in) {
        qty = in.readInt();
        abs_qty = in.readInt();
        variant_id = in.readInt();
        line_item_id = in.readInt();
        price = in.readString();
        is_free = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<BogoItem> CREATOR = new Creator<BogoItem>() {
        @Override
        public BogoItem createFromParcel(Parcel in) {
            return new BogoItem(in);
        }

        @Override
        public BogoItem[] newArray(int size) {
            return new BogoItem[size];
        }
    };

    public Boolean getIs_free() {
        return is_free;
    }

    public void setIs_free(Boolean is_free) {
        this.is_free = is_free;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(int variant_id) {
        this.variant_id = variant_id;
    }

    public int getLine_item_id() {
        return line_item_id;
    }

    public void setLine_item_id(int line_item_id) {
        this.line_item_id = line_item_id;
    }

    public int getAbs_qty() {
        return abs_qty;
    }

    public void setAbs_qty(int abs_qty) {
        this.abs_qty = abs_qty;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qty);
        dest.writeInt(abs_qty);
        dest.writeInt(variant_id);
        dest.writeInt(line_item_id);
        dest.writeString(price);
        // writeValue tags the value with its type before the data, so readValue with the Boolean
        // class loader can rebuild it, including a null.
        dest.writeValue(is_free);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
