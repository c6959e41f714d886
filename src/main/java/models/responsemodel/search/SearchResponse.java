/*
 * Holds the success flag and the suggestion strings from the success and data keys; the flag stays
 * false when its key is absent.
 */
package models.responsemodel.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName(value = "success")
    private boolean isSuccess;

    @SerializedName(value = "data")
    private List<String> suggestions;

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }
}
