package models.responsemodel.user;

import com.google.gson.annotations.SerializedName;

public class Info {

    /**
     * These keys contain spaces and must be written exactly; a mismatch leaves the field null with
     * no error.
     */
    @SerializedName("about us")
    private String aboutUs;

    @SerializedName("affiliate")
    private String affiliate;

    @SerializedName("in the media")
    private String inTheMedia;

    @SerializedName("contact us")
    private String contactUs;

    @SerializedName("copyrights")
    private String copyRights;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getAffiliate() {
        return affiliate;
    }

    public String getInTheMedia() {
        return inTheMedia;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getCopyRights() {
        return copyRights;
    }
}
