package models.responsemodel.homepage.subdomain;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of a sub-domain home page section: its image and the listing or page it links to,
 * with the sub-domain that link belongs to.
 */
public class SubDomainSectionData {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("domain")
    private String domain;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDomain() {
        return domain;
    }
}
