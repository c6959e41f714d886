/*
 * Gson model for one home page template, read from the "templates" array of HomeTemplateResponse.
 * The class implements the deal, one and two template interfaces, so one parsed object can be
 * handed to whichever view its type needs. Callers read getTemplateType to choose that view.
 * Headings, links and layout hints come from the JSON. The layout hints are orientation, span
 * count, per-item percent, card hiding and circular styling. The RecyclerView decoration is
 * attached afterwards through setItemDecoration.
 */
package models.responsemodel.homepage.template;

import android.support.v7.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.solrizo.solrizo.adapters.homepages.templated.TemplateTypeHelper;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class HomeTemplate implements HomeTemplateDeal, HomeTemplateOne, HomeTemplateTwo {

    @SerializedName("template_type")
    private String templateType;

    /**
     * Product entries kept apart from templateItems; of the three template interfaces, only
     * HomeTemplateDeal declares a getter for them.
     */
    @SerializedName("deal_template_items")
    private List<ProductDetails> dealTemplateItems;

    @SerializedName("template_items")
    private List<TemplateItem> templateItems;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("heading")
    private String heading;

    @SerializedName("sub_heading")
    private String subHeading;

    @SerializedName("landing_page_type")
    private String headingLandingPageType;

    @SerializedName("link_url")
    private String headingLinkUrl;

    @SerializedName("is_vertical")
    private boolean isVertical;

    /**
     * Parsed as a float, so a caller that needs an int span count must convert it, and a cast
     * truncates (2.5 becomes 2).
     */
    @SerializedName("span_count")
    private float spanCount;

    @SerializedName("per_item_percent")
    private float perItemPercent;

    @SerializedName("should_hide_card")
    private boolean shouldHideCard;

    @SerializedName("is_circular")
    private boolean isCircular;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Converts the raw template_type string to an int code through TemplateTypeHelper on every
     * call. The mapping, and what it returns for unknown or null strings, lives in that helper.
     */
    public int getTemplateType() {
        return TemplateTypeHelper.getTemplateType(templateType);
    }

    @Override
    public String getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public List<TemplateItem> getTemplateItems() {
        return templateItems;
    }

    @Override
    public List<ProductDetails> getDealTemplateItems() {
        return dealTemplateItems;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    @Override
    public String getHeading() {
        return heading;
    }

    @Override
    public String getSubHeading() {
        return subHeading;
    }

    @Override
    public String getHeadingLinkUrl() {
        return headingLinkUrl;
    }

    @Override
    public String getHeadingLandingPageType() {
        return headingLandingPageType;
    }

    @Override
    public boolean isVertical() {
        return isVertical;
    }

    @Override
    public float getSpanCount() {
        return spanCount;
    }

    @Override
    public float getPerItemPercent() {
        return perItemPercent;
    }

    @Override
    public boolean shouldHideCard() {
        return shouldHideCard;
    }

    @Override
    public boolean isCircular() {
        return isCircular;
    }
}
