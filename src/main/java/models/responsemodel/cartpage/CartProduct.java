/*
 * Describes a product in the cart: its id, SKU, MRP string, master variant id, and lists of images
 * and of variant price-quantity entries. Parcelling writes id, sku, mrp and mastervariant, then
 * the image list before the variant list, and the Parcel constructor reads the same sequence,
 * using each element type's CREATOR to rebuild the lists.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CartProduct implements Parcelable {

    int id,mastervariant;
    String sku,mrp;
    ArrayList<VariantPriceQty> variants;
    ArrayList<CartProductImage> images;

    protected CartProduct(Parcel in) {
        id = in.readInt();
        sku = in.readString();
        mrp = in.readString();
        mastervariant = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so images
        // and variants can still be null after unparceling.
        images = in.createTypedArrayList(CartProductImage.CREATOR);
        variants = in.createTypedArrayList(VariantPriceQty.CREATOR);
    }

    public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel in) {
            return new CartProduct(in);
        }

        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };

    public ArrayList<VariantPriceQty> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<VariantPriceQty> variants) {
        this.variants = variants;
    }

    public ArrayList<CartProductImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<CartProductImage> images) {
        this.images = images;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getId() {
        return id;
    }
    /**
     * Gives the id as decimal text, e.g. id 42 becomes "42".
     */
    public String getIdString() {
        return String.valueOf(id);
    }



    public void setId(int id) {
        this.id = id;
    }

    public void setMastervariant(int mastervariant) {
        this.mastervariant = mastervariant;
    }

    public int getMastervariant() {
        return mastervariant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sku);
        dest.writeString(mrp);
        dest.writeInt(mastervariant);
        // Images go before variants; swapping these two lines without swapping the reads would
        // hand image data to the VariantPriceQty CREATOR.
        dest.writeTypedList(images);
        dest.writeTypedList(variants);
    }
}
