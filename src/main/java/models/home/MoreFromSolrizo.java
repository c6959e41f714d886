/*
 * Plain in-memory holder for one card: setters fill the title, subtitle and two drawable ids, and
 * getters hand them to whatever draws the card. It has no JSON annotations and no Parcelable code.
 */
package models.home;

/**
 * One "more from" sub-domain card. The icon and background are drawable resource ids.
 */
public class MoreFromSolrizo {
    private String title;
    private String subTitle;
    /**
     * Both ints stay 0 until their setters run.
     */
    private int subDomainIcon;
    private int itemBackground;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubDomainIcon() {
        return subDomainIcon;
    }

    public void setSubDomainIcon(int subDomainIcon) {
        this.subDomainIcon = subDomainIcon;
    }

    public int getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }
}
