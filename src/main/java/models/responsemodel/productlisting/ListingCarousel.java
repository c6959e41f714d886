package models.responsemodel.productlisting;

/**
 * Every ListingCarousel model needs to return a carousel
 */

public interface ListingCarousel {

    /**
     * Returns the Carousel model holding the section title and its product list.
     */
    Carousel getCarousel();

}
