/*
 * Gson model of the middle menu level, nested under MenuItems: title, link URL, landing page and
 * domain. It also holds the MenuCategory entries listed below it.
 */
package models.responsemodel.menupage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMenuItem {

    @SerializedName("item_title")
    private String itemTitle;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("landing_page")
    private String landingPage;

    @SerializedName("domain")
    private String subDomain;

    /**
     * Filled from sub_menu_categories and null when that key is missing, so check for null before
     * iterating.
     */
    @SerializedName("sub_menu_categories")
    private List<MenuCategory> menuCategories;

    public String getItemTitle() {
        return itemTitle;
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

    public List<MenuCategory> getMenuCategories() {
        return menuCategories;
    }
}
