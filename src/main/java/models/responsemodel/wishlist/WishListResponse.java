/*
 * Holds the wished products as ProductDetails entries from wishedprod and the total_count integer,
 * which reads as zero when its key is missing.
 */
package models.responsemodel.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class WishListResponse {
    @SerializedName(value = "wishedprod")
    private List<ProductDetails> wishedProductsList;

    @SerializedName("total_count")
    private int totalCount;


    public List<ProductDetails> getWishedProductsList() {
        return wishedProductsList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
