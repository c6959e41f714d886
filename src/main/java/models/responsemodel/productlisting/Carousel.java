/*
 * One titled section of products. Gson reads "title" into sectionTitle and "products" into a
 * ProductDetails list, and ListingCarousel implementations return it from getCarousel.
 */
package models.responsemodel.productlisting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class Carousel {

    @SerializedName("title")
    private String sectionTitle;

    @SerializedName("products")
    private List<ProductDetails> carouselProducts;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<ProductDetails> getCarouselProducts() {
        return carouselProducts;
    }
}
