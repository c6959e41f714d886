/*
 * Gson model of one slice: an image URL plus link URL, landing page and sub-domain strings. These
 * are the same navigation fields that TemplateItem and the menu models carry.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

public class SlicesData {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("landing_page")
    private String landingPage;

    /**
     * Read from key sub_domain, unlike TemplateItem and the menu models, which read domain.
     */
    @SerializedName("sub_domain")
    private String subDomain;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getSubDomain() {
        return subDomain;
    }
}
