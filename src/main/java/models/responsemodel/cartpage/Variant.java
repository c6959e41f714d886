/*
 * Carries a product variant's on-hand count, option text, EAN, slug and nested CartProduct, and is
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * move the five fields in one fixed order: an int, three strings, then the product. slug has a
 * getter but no setter, so outside a Parcel it is never assigned.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class Variant implements Parcelable {

    int total_on_hand;
    String options_text;
    String ean;
    String slug;
    CartProduct product;

    /**
     * Field order must match writeToParcel. The product is read with CartProduct's class loader so
     * its CREATOR can be located.
     */
    protected Variant(Parcel in) {
        total_on_hand = in.readInt();
        options_text = in.readString();
        ean = in.readString();
        slug = in.readString();
        product = in.readParcelable(CartProduct.class.getClassLoader());
    }

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };

    public int getTotal_on_hand() {
        return total_on_hand;
    }

    public void setTotal_on_hand(int total_on_hand) {
        this.total_on_hand = total_on_hand;
    }

    public CartProduct getProduct() {
        return product;
    }

    public void setProduct(CartProduct product) {
        this.product = product;
    }

    public String getEan() {
        return ean;
    }

    public String getSlug() {
        return slug;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getOptions_text() {
        return options_text;
    }

    public void setOptions_text(String options_text) {
        this.options_text = options_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(total_on_hand);
        parcel.writeString(options_text);
        parcel.writeString(ean);
        parcel.writeString(slug);
        // Forwarding the flags argument lets the nested CartProduct parcel itself under the same
        // flags the caller used.
        parcel.writeParcelable(product, i);
    }
}
