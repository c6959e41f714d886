/*
 * Gson root of the home templates response: the "templates" array parsed into HomeTemplate
 * objects, or null when absent.
 */
package models.responsemodel.homepage.template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTemplateResponse {

    @SerializedName("templates")
    private List<HomeTemplate> homeTemplates;

    public List<HomeTemplate> getHomeTemplates() {
        return homeTemplates;
    }
}
