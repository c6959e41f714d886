/*
 * Describes one step in a shipment or return timeline: its title, date, image URL, extra message
 * and location, all taken as raw strings.
 */
package models.responsemodel.orderhistory.ordertracking;

import com.google.gson.annotations.SerializedName;

public class OrderStateData {

    @SerializedName("title")
    private String stateTitle;

    @SerializedName("date")
    private String date;

    /**
     * Both this and date stay unparsed strings, so no format is checked here.
     */
    @SerializedName("image")
    private String imageUrl;

    @SerializedName("extra_message")
    private String extraMessage;

    @SerializedName("location")
    private String location;

    public String getStateTitle() {
        return stateTitle;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getLocation() {
        return location;
    }

}
