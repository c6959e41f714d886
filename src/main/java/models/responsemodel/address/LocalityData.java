/*
 * Pairs a locality name with an id from keys id and locality, both kept as strings.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

public class LocalityData {
    @SerializedName("id")
    private String id;
    @SerializedName("locality")
    private String locality;

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }
}
