/*
 * Wraps the "reviews" JSON array as ProductReviewData items. The list is null, not empty, when the
 * key is absent.
 */
package models.responsemodel.productdetails.reviews;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductReviewsResponse {

    @SerializedName("reviews")
    private List<ProductReviewData> productReviewsList;

    public List<ProductReviewData> getProductReviewsList()
    {
        return productReviewsList;
    }
}
