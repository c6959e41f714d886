/*
 * Carries a product summary between Android components as a Parcelable: id, name, image URL,
 * selling and marked price, and discount as text and as an integer. A ProductDetails, a cart
 * LineItemData or a ContentData can build it, and each constructor copies the matching getters.
 * writeToParcel and the Parcel constructor must keep the same field order and types. The source
 * constructors catch and print any exception, so a failure partway leaves the remaining fields at
 * their defaults instead of throwing.
 */
package models.responsemodel.productlisting;

import android.os.Parcel;
import android.os.Parcelable;

import models.responsemodel.cartpage.CartProductImage;
import models.responsemodel.cartpage.LineItemData;
import models.responsemodel.homepage.ContentData;
import models.responsemodel.productdetails.ProductDetails;

public class PdpParcelableData implements Parcelable {

    private long productId;

    private String productName;

    private String sellingPrice;

    private String markedPrice;

    private String discount;

    private int discountWithoutCurrency ;

    private String imageUrl ;

    /**
     * Copies the seven fields in order. A null productDetails throws on the first getter, and the
     * catch leaves id 0, discount 0 and null strings.
     */
    public PdpParcelableData(ProductDetails productDetails) {
        try {
            this.setProductId(productDetails.getProductId());
            this.setProductName(productDetails.getProductName());
            this.setImageUrl(productDetails.getProductImage());
            this.setSellingPrice(productDetails.getSellingPrice());
            this.setMarkedPrice(productDetails.getMarkedPrice());
            this.setDiscount(productDetails.getDiscount());
            this.setDiscountWithoutCurrency(productDetails.getDiscountWithoutCurrency());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name, selling price and discount come from the line item itself; the id, image and
     * marked price come from its variant's product.
     */
    public PdpParcelableData(LineItemData lineItemData) {
        try {
            this.setProductName(lineItemData.getName());
            this.setSellingPrice(lineItemData.getSellingPrice());
            this.setDiscount(lineItemData.getDiscount());
            this.setDiscountWithoutCurrency(lineItemData.getDiscountWithoutCurrency());
            // A null variant or product leaves the product id, image and marked price at their defaults.
            if (lineItemData.getVariant() != null && lineItemData.getVariant().getProduct() != null) {
                this.setProductId(lineItemData.getVariant().getProduct().getId());
                // Uses the first image's small URL. An empty image list leaves the image unset.
                if (lineItemData.getVariant().getProduct().getImages() != null
                        && !lineItemData.getVariant().getProduct().getImages().isEmpty()) {
                    // The cast expects CartProductImage elements. Any other element type throws
                    // ClassCastException before the next line runs, so the catch leaves the marked
                    // price unset as well.
                    this.setImageUrl(((CartProductImage) lineItemData.getVariant().getProduct().getImages().get(0)).getSmall_url());
                }
                this.setMarkedPrice(lineItemData.getVariant().getProduct().getMrp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps ContentData's differently named getters onto the same fields: the item title becomes
     * productName, and getDiscountWithoutCurrencySymbol fills discountWithoutCurrency.
     */
    public PdpParcelableData(ContentData contentData) {
        try {
            this.setProductId(contentData.getProductId());
            this.setProductName(contentData.getItemTitle());
            this.setImageUrl(contentData.getImageUrl());
            this.setSellingPrice(contentData.getSellingPrice());
            this.setMarkedPrice(contentData.getMarkedPrice());
            this.setDiscount(contentData.getDiscount());
            this.setDiscountWithoutCurrency(contentData.getDiscountWithoutCurrencySymbol());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in writeToParcel's order: the long id, five strings (name, image, selling, marked,
     * discount), then the int. Reordering one side without the other shifts every later value.
     */
    protected PdpParcelableData(Parcel in) {
        productId = in.readLong();
        productName = in.readString();
        imageUrl = in.readString();
        sellingPrice = in.readString();
        markedPrice = in.readString();
        discount = in.readString();
        discountWithoutCurrency = in.readInt();
    }

    /**
     * Android's Parcelable mechanism reads this public static CREATOR to rebuild instances and
     * arrays when the parcel is unmarshalled.
     */
    public static final Creator<PdpParcelableData> CREATOR = new Creator<PdpParcelableData>() {
        @Override
        public PdpParcelableData createFromParcel(Parcel in) {
            return new PdpParcelableData(in);
        }

        @Override
        public PdpParcelableData[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PdpParcelableData[size];
        }
    };

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public void setMarkedPrice(String markedPrice) {
        this.markedPrice = markedPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getDiscountWithoutCurrency() {
        return discountWithoutCurrency;
    }

    public void setDiscountWithoutCurrency(int discountWithoutCurrency) {
        this.discountWithoutCurrency = discountWithoutCurrency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. imageUrl is written second, not in declaration order, and the Parcel
        // constructor reads it second too.
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(imageUrl);
        dest.writeString(sellingPrice);
        dest.writeString(markedPrice);
        dest.writeString(discount);
        dest.writeInt(discountWithoutCurrency);
    }
}
