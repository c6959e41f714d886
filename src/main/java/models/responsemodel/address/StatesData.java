/*
 * Describes one state: numeric id, name, abbreviation, and an int country_id, each read through a
 * getter.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

public class StatesData {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String stateName;
    @SerializedName("abbr")
    private String abbr;
    @SerializedName("country_id")
    private int countryId;

    public int getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }

    public String getAbbr() {
        return abbr;
    }

    public int getCountryId() {
        return countryId;
    }
}
