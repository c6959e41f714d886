/*
 * Mutable holder for one contact option row. It is filled through setters rather than parsed from
 * JSON, and pairs a title and detail text with an icon.
 */
package models.responsemodel.contactus;

public class ContactUs {

    private String optionTitle;
    private String optionInfo;
    /**
     * Stored as a plain int and stays zero until setIcon is called.
     */
    private int icon;

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getOptionInfo() {
        return optionInfo;
    }

    public void setOptionInfo(String optionInfo) {
        this.optionInfo = optionInfo;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
