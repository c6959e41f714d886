/*
 * Supplies the app version code and the preferred language, which Gson writes as version_code and
 * lang into the JSON of every subclass.
 */
package models.requestmodel;

import com.google.gson.annotations.SerializedName;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class BaseRequestModel {

    @SerializedName("version_code")
    private int appVersionCode = BuildConfig.VERSION_CODE;

    /**
     * Read once, when each object is built, so a language change made later does not reach
     * requests already created.
     */
    @SerializedName("lang")
    private String language = SharedPreferenceData.getPreferredLanguage();

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
