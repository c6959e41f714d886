/*
 * Holds one collection entry deserialized by Gson and exposes its image URL, link URL and domain
 * through read-only getters.
 */
package models.responsemodel.offers;

import com.google.gson.annotations.SerializedName;

public class CollectionsData {
    /**
     * Gson accepts either JSON key, so both payload shapes fill this field.
     */
    @SerializedName(value = "image_url", alternate = "Imageurl")
    private String imageUrl;
    @SerializedName(value = "link_url", alternate = "link")
    private String linkUrl;
    @SerializedName("domain")
    private String domain;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDomain() {
        return domain;
    }
}
