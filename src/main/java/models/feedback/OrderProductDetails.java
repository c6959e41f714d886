package models.feedback;

import com.google.gson.annotations.SerializedName;

/**
 * A product of a completed order that the customer can review.
 */
public class OrderProductDetails {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String image_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
