/*
 * Gson model of a sale attached to a template item: an active flag plus start and end times kept
 * as unparsed strings, which callers must parse themselves.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

public class CfSale {

    @SerializedName("active")
    private boolean active;

    @SerializedName("sales_starts_at")
    private String startDateString;

    @SerializedName("sales_end_at")
    private String endDateString;

    public boolean getActive() {
        return active;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }
}
