/*
 * Gson model of one top-level menu entry: title, link, landing page, domain and a tag. Its nested
 * SubMenuItem children each hold MenuCategory lists, forming a three-level menu tree.
 */
package models.responsemodel.menupage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuItems {

    @SerializedName("item_title")
    private String itemTitle;

    @SerializedName("link_url")
    private String itemLinkUrl;

    @SerializedName("landing_page")
    private String landingPage;

    @SerializedName("domain")
    private String subDomain;

    /**
     * Null, not empty, when sub_menu_items is absent, so check for null before iterating.
     */
    @SerializedName("sub_menu_items")
    private List<SubMenuItem> subMenuItems;

    @SerializedName("tag")
    private String tag;

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemLinkUrl() {
        return itemLinkUrl;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public List<SubMenuItem> getSubMenuItems() {
        return subMenuItems;
    }

    public String getTag() {
        return tag;
    }
}
