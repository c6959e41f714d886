/*
 * Wraps the countries array as a list of CountryData; the list is null when the key is absent.
 */
package models.responsemodel.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountriesResponse {
    @SerializedName("countries")
    private List<CountryData> countriesList;

    public List<CountryData> getCountriesList() {
        return countriesList;
    }
}
