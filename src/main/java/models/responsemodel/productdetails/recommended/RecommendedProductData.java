/*
 * Gson model for one product entry whose JSON keys differ between replies, so several fields
 * accept an alternate name. The selling price, marked price and discount each come twice: as a
 * display string and as an integer amount without currency. Fields are only set by deserialization
 * and read through getters.
 */
package models.responsemodel.productdetails.recommended;

import com.google.gson.annotations.SerializedName;

public class RecommendedProductData {
    /**
     * Read from "id" or from "product_id". If an object carries both, Gson keeps whichever it
     * reads last.
     */
    @SerializedName(value = "id",alternate = {"product_id"})
    private long productId;

    /**
     * Accepts "product_name" or "productname".
     */
    @SerializedName(value = "product_name",alternate = {"productname"})
    private String productName;

    @SerializedName("selling_price")
    private String sellingPrice;

    /**
     * Integer form of sellingPrice. A fractional JSON number such as 12.5 makes Gson throw instead
     * of rounding; a missing key leaves 0.
     */
    @SerializedName("selling_price_without_currency")
    private int sellingPriceWithoutCurrency;

    @SerializedName("marked_price")
    private String markedPrice;

    @SerializedName("marked_price_without_currency")
    private int markedPriceWithoutCurrency;

    @SerializedName("discount")
    private String discount;

    @SerializedName("discount_without_currency")
    private int discountWithoutCurrency;

    @SerializedName("share_url")
    private String shareUrl;

    /**
     * Accepts "image_url" or "product_image" as the key for the same field.
     */
    @SerializedName(value = "image_url",alternate = {"product_image"})
    private String imageUrl;

    public long getProductId() {
        return productId;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public int getSellingPriceWithoutCurrency() {
        return sellingPriceWithoutCurrency;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public int getMarkedPriceWithoutCurrency() {
        return markedPriceWithoutCurrency;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscountWithoutCurrency() {
        return discountWithoutCurrency;
    }
}
