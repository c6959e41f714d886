/*
 * Top-level tips response; its "blog_data" array becomes a list of DailyTipsData posts.
 */
package models.responsemodel.dailytips;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyTipsResponse {

    @SerializedName("blog_data")
    private List<DailyTipsData> tipsDataList;

    public List<DailyTipsData> getTipsDataList() {
        return tipsDataList;
    }
}
