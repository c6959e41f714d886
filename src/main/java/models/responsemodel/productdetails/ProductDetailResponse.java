/*
 * Unwraps the productdetail JSON array into ProductDetails items, and the list is null if the key
 * is absent.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailResponse {

    @SerializedName("productdetail")
    private List<ProductDetails> productDetails;

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }
}
