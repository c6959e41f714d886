/*
 * Represents one cart line item from JSON: ids, name, quantity, price and display total strings,
 * currency, a nested Variant, BOGO and free flags, a discount as text and as an int, gender, and a
 * note with its link. Gson fills the fields through the serialized names, where name maps to
 * productName and display_total maps to sellingPrice. The Parcelable form writes fifteen values in
 * a fixed order that the Parcel constructor reads back, with the nested Variant parcelled inline
 * and the two booleans stored as bytes.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LineItemData implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("note")
    private String note;
    @SerializedName("note_url")
    private String note_url;
    @SerializedName("name")
    private String productName;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("variant_id")
    private int variantId;
    @SerializedName("currency")
    private String currency;
    /**
     * The JSON key display_total lands here, so getSellingPrice returns the display total text,
     * not the unit price.
     */
    @SerializedName("display_total")
    private String sellingPrice;
    @SerializedName("variant")
    private Variant variant;
    @SerializedName("is_bogo_product")
    private boolean isBogoProduct;
    @SerializedName("is_free_product")
    private boolean isFreeProduct;
    @SerializedName("discount")
    private String discount;
    @SerializedName("discount_without_currency")
    private int discountWithoutCurrency;
    @SerializedName("gender")
    private String gender;

    /**
     * Leaves the ints at 0, the booleans false and the references null until they are set.
     */
    public LineItemData() {
    }

    protected LineItemData(Parcel in) {
        id = in.readInt();
        productName = in.readString();
        quantity = in.readInt();
        price = in.readString();
        variantId = in.readInt();
        currency = in.readString();
        sellingPrice = in.readString();
        // readParcelable needs Variant's class loader to find its CREATOR, and returns null if a
        // null variant was written.
        variant = in.readParcelable(Variant.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        isBogoProduct = in.readByte() != 0;
        isFreeProduct = in.readByte() != 0;
        discount = in.readString();
        discountWithoutCurrency = in.readInt();
        gender = in.readString();
        // note and note_url come last on both sides, after gender, even though they are declared
        // near the top; the reads follow the write order, not the declaration order.
        note = in.readString();
        note_url = in.readString();
    }

    public static final Creator<LineItemData> CREATOR = new Creator<LineItemData>() {
        @Override
        public LineItemData createFromParcel(Parcel in) {
            return new LineItemData(in);
        }

        @Override
        public LineItemData[] newArray(int size) {
            return new LineItemData[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Same id as decimal text, e.g. 7 becomes "7".
     */
    public String getStringId() {
        return String.valueOf(id);
    }

    public String getName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getVariantId() {
        return variantId;
    }

    /**
     * Variant id as decimal text, e.g. 305 becomes "305".
     */
    public String getVariantIdString() {
        return String.valueOf(variantId);
    }


    public String getSellingPrice() {
        return sellingPrice;
    }

    public Variant getVariant() {
        return variant;
    }

    public boolean isBogoProduct() {
        return isBogoProduct;
    }

    public boolean isFreeProduct() {
        return isFreeProduct;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscountWithoutCurrency() {
        return discountWithoutCurrency;
    }

    public String getGender() {
        return gender;
    }

    public String getNote() {
        return note;
    }

    public String getNote_url() {
        return note_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(productName);
        parcel.writeInt(quantity);
        parcel.writeString(price);
        parcel.writeInt(variantId);
        parcel.writeString(currency);
        parcel.writeString(sellingPrice);
        // Writes the Variant's class name and then its own parcel data inline, so the nested
        // object is rebuilt along with this one.
        parcel.writeParcelable(variant, i);
        // Booleans go out as one byte each, 1 for true and 0 for false, matching the readByte
        // checks in the constructor.
        parcel.writeByte((byte) (isBogoProduct ? 1 : 0));
        parcel.writeByte((byte) (isFreeProduct ? 1 : 0));
        parcel.writeString(discount);
        parcel.writeInt(discountWithoutCurrency);
        parcel.writeString(gender);
        parcel.writeString(note);
        parcel.writeString(note_url);
    }
}
