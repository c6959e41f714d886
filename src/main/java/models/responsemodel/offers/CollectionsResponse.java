/*
 * Wraps the list of collection entries, which Gson fills from either the "main" or the "hash" key.
 */
package models.responsemodel.offers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionsResponse {
    @SerializedName(value = "main", alternate = "hash")
    private List<CollectionsData> collections;

    public List<CollectionsData> getCollections() {
        return collections;
    }
}
