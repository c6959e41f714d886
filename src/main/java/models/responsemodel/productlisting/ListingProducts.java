package models.responsemodel.productlisting;

import java.util.List;
import java.util.Map;

import models.responsemodel.productdetails.StockSizeData;
import models.responsemodel.productdetails.reviews.ProductReviews;

/**
 * Read-only contract for a listed product: id, prices and discounts as strings and integers, name,
 * image, text fields, rating data, reviews and stock figures.
 */
public interface ListingProducts {

    long getProductId();

    String getSellingPrice();

    int getSellingPriceWithoutCurrency();

    /**
     * Unlike the selling price and the discount, the marked price has no integer counterpart here.
     */
    String getMarkedPrice();

    String getDiscount();

    int getDiscountWithoutCurrency();

    String getProductName();

    String getProductImage();

    String getSku();

    String getStylistNotes();

    /**
     * Each string key maps to a list of string values.
     */
    Map<String,List<String>> getJewelryPropertiesMap();

    long getMasterVariant();

    String getEan();

    float getAvgRating();

    int getRating();

    Map<String,Integer> getRatingBarsStats();

    ProductReviews getProductReviews();

    int getCountOnHand();

    List<StockSizeData> getStockSizeList();

}
