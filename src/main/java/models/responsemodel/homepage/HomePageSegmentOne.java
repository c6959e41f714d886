/*
 * First batch of home page content, parsed by Gson. It holds the popular category, center frame
 * and trending sections as SectionData, the bogo banner URL and the deals block.
 */
package models.responsemodel.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomePageSegmentOne implements Parcelable {

    /**
     * Each section holds separate men and women titles, links and item lists; a section missing
     * from the JSON stays null.
     */
    @SerializedName("popular_category")
    private SectionData popularCategoryData;

    @SerializedName("center_frame")
    private SectionData centerFramesData;

    @SerializedName("trending_now")
    private SectionData trendingNowData;

    @SerializedName("bogo_banner")
    private String bogoBanner;

    /**
     * Parsed from "app_deals_data" into DealsData, whose own products are another SectionData.
     */
    @SerializedName("app_deals_data")
    private DealsData dealsData;

    protected HomePageSegmentOne(Parcel in) {
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Creator<HomePageSegmentOne> CREATOR = new Creator<HomePageSegmentOne>() {
        @Override
        public HomePageSegmentOne createFromParcel(Parcel in) {
            return new HomePageSegmentOne(in);
        }

        @Override
        public HomePageSegmentOne[] newArray(int size) {
            return new HomePageSegmentOne[size];
        }
    };

    public SectionData getPopularCategoryData() {
        return popularCategoryData;
    }

    public SectionData getCenterFramesData() {
        return centerFramesData;
    }

    public SectionData getTrendingNowData() {
        return trendingNowData;
    }

    public DealsData getDealsData() {
        return dealsData;
    }

    public String getBogoBanner() {
        return bogoBanner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
