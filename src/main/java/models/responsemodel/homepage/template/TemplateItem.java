/*
 * Gson model of one entry in a home template: title, description, image and link. It also carries
 * an optional sale block and the landing page and domain strings used alongside the link.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

public class TemplateItem {

    @SerializedName("title")
    private String title;


    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    /**
     * Nested CfSale object, null when the JSON has no cf_sale key, so check it before reading the
     * sale fields.
     */
    @SerializedName("cf_sale")
    private CfSale cfSale;

    @SerializedName("landing_page")
    private String landingPageType;

    /**
     * The JSON key domain is stored under the name subDomain.
     */
    @SerializedName("domain")
    private String subDomain;


    public CfSale getCfSale() {
        return cfSale;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLandingPageType() {
        return landingPageType;
    }

    public String getSubDomain() {
        return subDomain;
    }
}
