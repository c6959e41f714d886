/*
 * Holds one product's properties: domain, type, taxonomy, taxon, material, gender, slug, title,
 * mrp, price, a product id and five image URLs of different sizes. Annotated fields map snake_case
 * keys such as image_url_mini, and the rest carry no annotation.
 */
package models.responsemodel.boxx;

import com.google.gson.annotations.SerializedName;

public class Property {
    private String domain;
    @SerializedName("image_url_mini")
    private String imageUrlMini;
    private String type;
    private String taxonomy;
    @SerializedName("image_url_small")
    private String imageUrlSmall;
    private String material;
    /**
     * mrp and price are both strings, so any comparison or arithmetic requires the caller to parse
     * them.
     */
    private String mrp;
    private String taxon;
    private String slug;
    /**
     * Each of the five image URL fields (mini, small, large, product, original) has its own
     * getter; the class does not choose among them.
     */
    @SerializedName("image_url_large")
    private String imageUrlLarge;
    @SerializedName("boxx_productid")
    private String boxxProductId;
    private String gender;
    @SerializedName("image_url_product")
    private String imageUrlProduct;
    private String price;
    @SerializedName("image_url_original")
    private String imageUrlOriginal;
    @SerializedName("product_title")
    private String productTitle;

    public String getDomain() {
        return domain;
    }

    public String getImageUrlMini() {
        return imageUrlMini;
    }

    public String getType() {
        return type;
    }

    public String getTaxonomy() {
        return taxonomy;
    }

    public String getImageUrlSmall() {
        return imageUrlSmall;
    }

    public String getMaterial() {
        return material;
    }

    public String getMrp() {
        return mrp;
    }

    public String getTaxon() {
        return taxon;
    }

    public String getSlug() {
        return slug;
    }

    public String getImageUrlLarge() {
        return imageUrlLarge;
    }

    public String getBoxxProductId() {
        return boxxProductId;
    }

    public String getGender() {
        return gender;
    }

    public String getImageUrlProduct() {
        return imageUrlProduct;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrlOriginal() {
        return imageUrlOriginal;
    }

    public String getProductTitle() {
        return productTitle;
    }
}
