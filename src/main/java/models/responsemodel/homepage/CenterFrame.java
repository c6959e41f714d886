package models.responsemodel.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a "look the part" section.
 */
public class CenterFrame {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
