/*
 * Describes one popular category with a display name, an image address and a link address, from
 * the name, image_url and link_url keys.
 */
package models.responsemodel.search;

import com.google.gson.annotations.SerializedName;

public class TrendingCategories {

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "name")
    private String categoryTitle;

    @SerializedName(value = "link_url")
    private String linkUrl;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
