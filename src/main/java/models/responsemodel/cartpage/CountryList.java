/*
 * Holds a list of countries and picks a default one from it by name.
 */
package models.responsemodel.cartpage;

import java.util.ArrayList;

public class CountryList {
    ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }


   public void setCountries(ArrayList<Country> countries)
    {
        this.countries=countries;
    }

    // Returns the first country named "India", or an empty Country if none is found
    public Country getDefaultCountry()
    {
        Country country=new Country();
        // A null or empty list skips the search, so the freshly built Country is returned instead
        // of null.
        if(countries!=null&&!countries.isEmpty())
        {
            for (Country country1:countries)
            {
                // Exact, case-sensitive match: "india" or "INDIA" would not be chosen.
                if(country1.getName().equals("India"))
                {
                    country=country1;
                    break;
                }
            }
        }
    return country;
    }
}
