/*
 * One item shown in a home page section, such as a product or an image tile. Gson parses it, and
 * it is passed between components in parcels. Several fields accept two JSON key spellings, so the
 * same class fits both product entries and plain image entries. The Parcel constructor and
 * writeToParcel move eleven fields in one fixed order, mixing strings with a long id and an int
 * discount.
 */
package models.responsemodel.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentData implements Parcelable {

    /**
     * Filled from either "product_name" or "name"; if both keys appear, Gson keeps the one it
     * reads last.
     */
    @SerializedName(value = "product_name", alternate = {"name"})
    private String itemTitle;

    /**
     * Filled from either "image_url" or "url".
     */
    @SerializedName(value = "image_url", alternate = {"url"})
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("app_view_type")
    private String landingPageType;

    @SerializedName("domain")
    private String domain;


    /**
     * The prices and the display discount are kept as the strings sent, with no parsing here.
     */
    @SerializedName("selling_price")
    private String sellingPrice;

    @SerializedName("marked_price")
    private String markedPrice;

    @SerializedName("discount")
    private String discount;

    /**
     * Numeric discount held as an int; it is zero when the key is missing.
     */
    @SerializedName("discount_without_currency")
    private int discountWithoutCurrencySymbol;

    @SerializedName("alt_text")
    private String altText;

    /**
     * Zero when the JSON has no "id".
     */
    @SerializedName("id")
    private long productId;

    /**
     * Reads in the order writeToParcel writes: image URL, link URL, view type, domain, title, the
     * id as a long, three price strings, the discount as an int, then the alt text. If readLong or
     * readInt does not line up with the written type, every later field is shifted.
     */
    protected ContentData(Parcel in) {
        imageUrl = in.readString();
        linkUrl = in.readString();
        landingPageType = in.readString();
        domain = in.readString();
        itemTitle = in.readString();
        productId = in.readLong();
        sellingPrice = in.readString();
        markedPrice = in.readString();
        discount = in.readString();
        discountWithoutCurrencySymbol = in.readInt();
        altText = in.readString();
    }

    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLandingPageType() {
        return landingPageType;
    }

    public String getDomain() {
        return domain;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public long getProductId() {
        return productId;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscountWithoutCurrencySymbol() {
        return discountWithoutCurrencySymbol;
    }

    public String getAltText() {
        return altText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeString(linkUrl);
        parcel.writeString(landingPageType);
        parcel.writeString(domain);
        parcel.writeString(itemTitle);
        parcel.writeLong(productId);
        parcel.writeString(sellingPrice);
        parcel.writeString(markedPrice);
        parcel.writeString(discount);
        parcel.writeInt(discountWithoutCurrencySymbol);
        parcel.writeString(altText);
    }
}
