/*
 * Maps each filter name to a map of its values and their integer counts, read from the filter key.
 */
package models.responsemodel.productlisting.filters;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class FiltersResponse {
    @SerializedName(value = "filter")
    private HashMap<String,HashMap<String, Integer>> filters;

    public HashMap<String, HashMap<String, Integer>> getFilters() {
        return filters;
    }
}
