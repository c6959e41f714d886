/*
 * One price store tile: a display name taken from "name", an image URL and the link it opens. All
 * three are plain strings and are null when their keys are absent.
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

public class PriceStoreItem {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("name")
    private String itemTitle;

    public String getItemTitle() {
        return itemTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
