/*
 * Groups four ProductDetails lists from one reply: collection, best seller, recommended and other
 * brand. Each list accepts a primary and an alternate JSON key. A list whose keys are both missing
 * stays null, so each getter may return null on its own.
 */
package models.responsemodel.productdetails.recommended;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class RecommendedProductResponse {

    @SerializedName(value = "collection",alternate = {"collection_products"})
    private List<ProductDetails> collectionProductsList;

    @SerializedName(value = "best_seller",alternate = {"best"})
    private List<ProductDetails> bestSellerList;

    /**
     * Filled from "pdts" or "product" and returned by getRecommendedProductsList.
     */
    @SerializedName(value = "pdts",alternate = {"product"})
    private List<ProductDetails> recommendedProductsList;

    /**
     * Filled from "other_brand_products" or "other_brand". Its getter is named
     * getOtherBrandProductsList.
     */
    @SerializedName(value = "other_brand_products",alternate = {"other_brand"})
    private List<ProductDetails> otherBrandList;

    public List<ProductDetails> getRecommendedProductsList()
    {
        return recommendedProductsList;
    }

    public List<ProductDetails> getBestSellerList()
    {
        return bestSellerList;
    }

    public List<ProductDetails> getOtherBrandProductsList() {
        return otherBrandList;
    }

    public List<ProductDetails> getCollectionProductsList() {
        return collectionProductsList;
    }
}
