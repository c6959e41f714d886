/*
 * Describes one country: numeric id, ISO name, the two codes from iso and iso3, display name and
 * numeric code. It also says whether states are required. It has getters only.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

public class CountryData {
    @SerializedName("id")
    private int id;
    @SerializedName("iso_name")
    private String isoName;
    @SerializedName("iso")
    private String isoCode;
    @SerializedName("iso3")
    private String isoCode3Latter;
    @SerializedName("name")
    private String countryName;
    @SerializedName("numcode")
    private int numCode;
    /**
     * A reply without states_required leaves this flag false.
     */
    @SerializedName("states_required")
    private boolean isStatesRequired;

    public int getId() {
        return id;
    }

    public String getIsoName() {
        return isoName;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getIsoCode3Latter() {
        return isoCode3Latter;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getNumCode() {
        return numCode;
    }

    public boolean isStatesRequired() {
        return isStatesRequired;
    }
}
