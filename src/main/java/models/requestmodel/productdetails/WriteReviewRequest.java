/*
 * Holds a product review: score, product id, title, comment text and user name, each mapped to the
 * key in its SerializedName annotation.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class WriteReviewRequest extends BaseRequestModel {
    /**
     * A float, so fractional scores such as 3.5 are sent unchanged; nothing here checks the range.
     */
    @SerializedName("score")
    private float providedRating;

    @SerializedName("p_id")
    private long productId;

    @SerializedName("title")
    private String title;

    /**
     * The review body is set with setReview but sent under "comment".
     */
    @SerializedName("comment")
    private String review;

    @SerializedName("user_name")
    private String userName;

    public void setProvidedRating(float providedRating) {
        this.providedRating = providedRating;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
