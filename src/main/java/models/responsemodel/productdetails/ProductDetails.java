/*
 * Models one product entry from the productdetail array and is the item type behind both
 * ListingCarousel and ListingProducts, so listing code and detail code read the same parsed object
 * through the overridden getters. Gson fills each field from the JSON key in its annotation, and a
 * few setters let callers change the name, image, selling price, id and share icon flag after
 * parsing. The type string has no getter: getViewType passes it to ListingItemTypeHelper and
 * returns the int that helper gives.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import models.responsemodel.productdetails.reviews.ProductReviews;
import models.responsemodel.productlisting.Carousel;
import models.responsemodel.productlisting.ListingCarousel;
import models.responsemodel.productlisting.ListingItemTypeHelper;
import models.responsemodel.productlisting.ListingProducts;

public class ProductDetails implements ListingCarousel, ListingProducts {

    @SerializedName("sku")
    private String sku;

    @SerializedName("productname")
    private String productName;

    @SerializedName("avg_product_rating")
    private float avgRating;

    @SerializedName("masterVariant")
    private long masterVariant;

    @SerializedName("count_on_hand")
    private int countOnHand;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("discount")
    private String discount;
    @SerializedName("discount_without_currency")
    private int discountWithoutCurrency;

    /**
     * Read from marked_price, not the mrp key that PdpInitialDataResponse uses, and this class has
     * no integer counterpart for this price.
     */
    @SerializedName("marked_price")
    private String markedPrice;

    @SerializedName("selling_price")
    private String sellingPrice;
    @SerializedName("selling_price_without_currency")
    private int sellingPriceWithoutCurrency;

    @SerializedName("product_id")
    private long productId;

    @SerializedName("stylist_notes")
    private String stylistNotes;

    @SerializedName("rating")
    private int rating;

    @SerializedName("type")
    private String type;

    @Override
    public Carousel getCarousel() {
        return carousel;
    }

    @SerializedName("carousel")
    private Carousel carousel;

    /**
     * Keyed by whatever names the stats object carries, each with an integer value; a non-integer
     * value makes Gson fail during parsing.
     */
    @SerializedName("stats")
    private Map<String, Integer> ratingBarsStats;

    @SerializedName("stocksize")
    private List<StockSizeData> stockSizeList;

    /**
     * Unlike JewelryProperties, which needs each key named in an annotation, this map takes any
     * key found under jewelry_properties, each mapped to a list of strings.
     */
    @SerializedName("jewelry_properties")
    private Map<String, List<String>> jewelryPropertiesMap;

    @SerializedName("product_review")
    private ProductReviews productReviews;
    @SerializedName("ean")
    private String ean;

    /**
     * The field and its getter keep the brand_name spelling, and renaming the field alone would
     * not change parsing because the annotation fixes the key.
     */
    @SerializedName("brand")
    private String brand_name;

    @SerializedName("is_share_checked")
    private boolean isShareChecked;

    @SerializedName("show_share_icon")
    private boolean showShareIcon;

    public String getBrand_name() {
        return brand_name;
    }

    @Override
    public long getMasterVariant() {
        return masterVariant;
    }

    public boolean getShowShareIcon() {
        return showShareIcon;
    }

    public boolean isShareChecked() {
        return isShareChecked;
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public int getCountOnHand() {
        return countOnHand;
    }

    @Override
    public String getStylistNotes() {
        return stylistNotes;
    }

    @Override
    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    @Override
    public String getDiscount() {
        return discount;
    }

    @Override
    public int getDiscountWithoutCurrency() {
        return discountWithoutCurrency;
    }

    @Override
    public String getMarkedPrice() {
        return markedPrice;
    }

    @Override
    public String getSellingPrice() {
        return sellingPrice;
    }

    /**
     * Changes only the display string; sellingPriceWithoutCurrency keeps its parsed value, so the
     * two can disagree after this call.
     */
    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    @Override
    public int getSellingPriceWithoutCurrency() {
        return sellingPriceWithoutCurrency;
    }

    @Override
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public float getAvgRating() {
        return avgRating;
    }

    @Override
    public List<StockSizeData> getStockSizeList() {
        return stockSizeList;
    }

    @Override
    public Map<String, Integer> getRatingBarsStats() {
        return ratingBarsStats;
    }

    @Override
    public Map<String, List<String>> getJewelryPropertiesMap() {
        return jewelryPropertiesMap;
    }

    @Override
    public ProductReviews getProductReviews() {
        return productReviews;
    }

    @Override
    public String getEan() {
        return ean;
    }

    /**
     * Computes the view type on each call from the raw type string and returns whatever
     * ListingItemTypeHelper gives for it, which includes the null case when the key was absent.
     */
    public int getViewType() {
        return ListingItemTypeHelper.getViewType(type);
    }

    public void setShowShareIcon(boolean showShareIcon) {
        this.showShareIcon = showShareIcon;
    }

    /**
     * Writes isShareChecked and leaves showShareIcon as it is; that flag changes only through
     * setShowShareIcon.
     */
    public void checkShareIcon(boolean getShowShareIcon) {
        isShareChecked = getShowShareIcon;
    }
}
