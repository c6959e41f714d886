/*
 * Pairs a "total_rating" number with the reviews read from "required_reviews". The items use the
 * same ProductReviewData type that ProductReviewsResponse reads from "reviews".
 */
package models.responsemodel.productdetails.reviews;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductReviews {

    @SerializedName("total_rating")
    private int totalRating;

    @SerializedName("required_reviews")
    private List<ProductReviewData> productReviewsList;

    public int getTotalRating()
    {
        return totalRating;
    }

    public List<ProductReviewData> getProductReviewsList()
    {
        return productReviewsList;
    }
}
