/*
 * Suggested products block with one title, one subtitle and a ContentData product list taken from
 * "products".
 */
package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedData {

    @SerializedName("title")
    private String sectionTitle;

    @SerializedName("sub_title")
    private String subTitle;

    /**
     * Unlike SectionData, this list is not split into men and women.
     */
    @SerializedName("products")
    private List<ContentData> suggestedItems;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<ContentData> getSuggestedItems() {
        return suggestedItems;
    }
}
