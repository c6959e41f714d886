/*
 * Gson model for a sub-domain home response: the JSON "home" object is read as a map from each
 * section key to that section's list of entries.
 */
package models.responsemodel.homepage.subdomain;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class SubDomainResponse {

    @SerializedName("home")
    private HashMap<String,List<SubDomainSectionData>> mapContentBySection;

    public HashMap<String, List<SubDomainSectionData>> getMapContentBySection() {
        return mapContentBySection;
    }
}
