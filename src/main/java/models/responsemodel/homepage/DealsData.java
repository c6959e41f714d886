/*
 * Deals block on the home page: a banner with its link, the active and live flags, start and end
 * times as raw strings, and the deal products.
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

public class DealsData {

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("is_active")
    private boolean isActive;

    /**
     * Start and end times are not parsed here; they are returned exactly as sent.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("banner_image_url")
    private String bannerUrl;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("is_live")
    private boolean isLive;

    /**
     * The "products" object reuses SectionData, so the deal items arrive split into men and women
     * lists.
     */
    @SerializedName("products")
    private SectionData liveDealsData;

    public boolean isActive() {
        return isActive;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public SectionData getLiveDealsData() {
        return liveDealsData;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
