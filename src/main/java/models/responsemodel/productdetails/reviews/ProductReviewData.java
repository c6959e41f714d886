/*
 * One review read by Gson: an id, a product id and a star rating as numbers, plus comment, user
 * name and title strings, all exposed through getters.
 */
package models.responsemodel.productdetails.reviews;

import com.google.gson.annotations.SerializedName;

public class ProductReviewData {

    /**
     * id is an int while productId is a long, so an id outside the int range fails to parse.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private long productId;

    /**
     * Holds "star_rating". Its getter is named getStartRating.
     */
    @SerializedName("star_rating")
    private int startRating;

    @SerializedName("comment")
    private String comment;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public long getProductId() {
        return productId;
    }

    public int getStartRating() {
        return startRating;
    }

    public String getComment()
    {
        return comment;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getTitle()
    {
        return title;
    }
}
