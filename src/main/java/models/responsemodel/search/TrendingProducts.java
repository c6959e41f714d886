/*
 * Describes one trending product by id, name, selling price and image address; the price and the
 * id are String fields, so any arithmetic, sorting by value or numeric comparison needs them
 * parsed first.
 */
package models.responsemodel.search;

import com.google.gson.annotations.SerializedName;

public class TrendingProducts {

    @SerializedName(value = "product_name")
    private String productName;

    @SerializedName(value = "selling_price")
    private String sellingPrice;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "id")
    private String productId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
