/*
 * Gson root of the slices response: the slice_items array as SliceItem objects, each holding its
 * own slice list.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlicesResponse {

    @SerializedName("slice_items")
    private List<SliceItem> sliceItems;

    public List<SliceItem> getSliceItems() {
        return sliceItems;
    }
}
