/*
 * Gson model of the deepest menu level, a category listed under a SubMenuItem. It carries a title
 * plus link URL, landing page and domain strings.
 */
package models.responsemodel.menupage;

import com.google.gson.annotations.SerializedName;

public class MenuCategory {

    @SerializedName("category_title")
    private String categoryTitle;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("landing_page")
    private String landingPage;

    /**
     * The JSON key domain is stored under the name subDomain.
     */
    @SerializedName("domain")
    private String subDomain;

    public String getCategoryTitle() {
        return categoryTitle;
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
