package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * One customer testimonial: the review text and the customer's name.
 */
public class TestimonialsData {
    @SerializedName("name")
    private String name;
    @SerializedName("review")
    private String review;

    public String getName() {
        return name;
    }

    public String getReview() {
        return review;
    }
}
