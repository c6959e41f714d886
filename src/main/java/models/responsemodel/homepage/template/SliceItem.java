/*
 * Gson model of one slice item, holding the "slices" JSON array as a list of SlicesData.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliceItem {

    @SerializedName("slices")
    private List<SlicesData> slicesDataList;

    public List<SlicesData> getSlicesDataList() {
        return slicesDataList;
    }
}
