/*
 * Third home page batch, holding only the testimonial list parsed into TestimonialsData items.
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageSegmentThree {

    @SerializedName("testimonial")
    private List<TestimonialsData> testimonialsList;

    public List<TestimonialsData> getTestimonialsList() {
        return testimonialsList;
    }
}
