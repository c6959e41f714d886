package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

/**
 * The seller of a product: name, country, a page about the seller and the brand image.
 */
public class SellerInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("country")
    private String country;
    @SerializedName("url")
    private String url;
    @SerializedName("image_url")
    private String image_url;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
