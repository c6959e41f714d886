/*
 * Holds one titled section: a list of CenterFrame items under the data key, an active flag and a
 * title.
 */
package models.responsemodel.blingout;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.responsemodel.homepage.CenterFrame;

public class SectionData {
    @SerializedName("data")
    private ArrayList<CenterFrame> dataItems;
    /**
     * A reply without the active key leaves isActive false.
     */
    @SerializedName("active")
    private boolean isActive;
    @SerializedName("title")
    private String sectionTitle;

    public ArrayList<CenterFrame> getDataItems() {
        return dataItems;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isActive() {
        return isActive;
    }
}
