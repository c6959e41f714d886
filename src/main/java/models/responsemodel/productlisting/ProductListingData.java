/*
 * Gson model for a page of listing results: ProductDetails items from "detail", a "total" count, a
 * "category" string and nested "filter" counts.
 */
package models.responsemodel.productlisting;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class ProductListingData {

    @SerializedName("detail")
    private List<ProductDetails> listingProducts;

    @SerializedName("total")
    private int totalItems;

    @SerializedName("category")
    private String category;

    /**
     * Two-level map from the "filter" object. For example, {"k":{"v":4}} gives
     * filters.get("k").get("v") == 4. The map is null when the key is absent.
     */
    @SerializedName("filter")
    private HashMap<String, HashMap<String, Integer>> filters;

    public List<ProductDetails> getListingProducts() {
        return listingProducts;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public String getCategory() {
        return category;
    }

    public HashMap<String, HashMap<String, Integer>> getFilters() {
        return filters;
    }

}
