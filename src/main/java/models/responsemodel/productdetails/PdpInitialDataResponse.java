/*
 * Holds the initial data for a single product as Gson parses it from one JSON reply, with no
 * setters, so values are fixed once parsed. Prices arrive twice, as display strings and as
 * integers without currency, and each form is kept in its own field. Nested items use other
 * models: stock per size in StockSizeData, coupons in CouponDetails, seller data in SellerInfo,
 * variants in VariantData and related groups in SimilarProducts, whose products are RashiProduct
 * items. A key absent from the reply leaves a primitive at zero or false and an object or list at
 * null.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PdpInitialDataResponse {

    @SerializedName("taxon")
    private String taxon;
    @SerializedName("gender")
    private String gender;
    /**
     * Read as a plain int, so a missing option_position and a real position of zero both give 0.
     */
    @SerializedName("option_position")
    private int optionPosition;
    @SerializedName("productname")
    private String productName;
    @SerializedName("avg_product_rating")
    private float avgRating;
    @SerializedName("product_id")
    private long productId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("slug")
    private String slug;
    @SerializedName("contact_info")
    private String contactInfo;
    @SerializedName("ean")
    private String ean;
    @SerializedName("jewel_code")
    private String jewelCode;
    @SerializedName("hide_call_me")
    private boolean hideCallMe;
    /**
     * Holds the image key as a list of strings, apart from the single product_image string kept in
     * productImage.
     */
    @SerializedName("image")
    private List<String> productImages;
    @SerializedName("stocksize")
    private List<StockSizeData> stockSizeList;

    @SerializedName("masterVariant")
    private long masterVariant;

    /**
     * Parsed as an array of string arrays, so Gson fails on this field if the reply sends a flat
     * array instead.
     */
    @SerializedName("size_chart_data")
    private List<List<String>> sizeChartData;

    /**
     * A boxed Boolean, so it stays null when the key is absent, and unboxing the getter's result
     * in a condition without a null check throws a NullPointerException.
     */
    @SerializedName("multivariant")
    private Boolean multivariant;

    @SerializedName("selling_price")
    private String sellingPrice;
    /**
     * Integer counterpart of sellingPrice; a fractional or out-of-range value in the reply makes
     * Gson fail during parsing.
     */
    @SerializedName("selling_price_without_currency")
    private int sellingPriceWithoutCurrency;
    /**
     * The key here is mrp, while ProductDetails reads its marked price from marked_price.
     */
    @SerializedName("mrp")
    private String markedPrice;
    @SerializedName("marked_price_without_currency")
    private int markedPriceWithoutCurrency;

    @SerializedName("seller_info")
    private SellerInfo sellerInfo;

    @SerializedName("coupons")
    private List<CouponDetails> couponsList;

    @SerializedName("size_chart_url")
    private String sizeChartUrl;
    @SerializedName("count_on_hand")
    private int countOnHand;

    @SerializedName("discount")
    private String discount;
    @SerializedName("discount_without_currency")
    private int discountWithoutCurrency;

    @SerializedName("product_image")
    private String productImage;

    /**
     * A whole-number rating, kept apart from the float avg_product_rating above.
     */
    @SerializedName("rating")
    private int rating;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("similar_products")
    private List<SimilarProducts> similarProductsList;

    @SerializedName("variants_data")
    private List<VariantData> variantData;

    public List<List<String>> getSizeChartData() {
        return sizeChartData;
    }

    public List<SimilarProducts> getSimilarProductsList() {
        return similarProductsList;
    }

    public boolean isHideCallMe() {
        return hideCallMe;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getSlug() {
        return slug;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public int getCountOnHand() {
        return countOnHand;
    }

    public int getDiscountWithoutCurrency() {
        return discountWithoutCurrency;
    }

    public List<CouponDetails> getCouponsList() {
        return couponsList;
    }

    public int getRating() {
        return rating;
    }

    public Boolean getMultivariant() {
        return multivariant;
    }

    public List<VariantData> getVariantData() {
        return variantData;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public List<String> getProductImages() {
        return productImages;
    }

    public List<StockSizeData> getStockSizeList() {
        return stockSizeList;
    }

    public long getMasterVariant() {
        return masterVariant;
    }

    public long getProductId() {
        return productId;
    }

    public String getSizeChartUrl() {
        return sizeChartUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getJewelCode() {
        return jewelCode;
    }

    public String getSku() {
        return sku;
    }

    public String getEan() {
        return ean;
    }

    public int getSellingPriceWithoutCurrency() {
        return sellingPriceWithoutCurrency;
    }

    public int getMarkedPriceWithoutCurrency() {
        return markedPriceWithoutCurrency;
    }

    public String getTaxon() {
        return taxon;
    }

    public String getGender() {
        return gender;
    }

    public int getOptionPosition() {
        return optionPosition;
    }
}
