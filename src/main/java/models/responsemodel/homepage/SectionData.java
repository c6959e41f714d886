/*
 * A home page section that keeps separate men and women versions of its title, subtitle, view-all
 * link and item list. Gson fills it from JSON keys ending in _men and _women. It implements
 * Parcelable so whole sections can be passed between components, writing six strings and then two
 * lists of ContentData.
 */
package models.responsemodel.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionData implements Parcelable {

    @SerializedName("title_men")
    private String menSectionTitle;

    @SerializedName("title_women")
    private String womenSectionTitle;

    @SerializedName("subtitle_men")
    private String menSubTitle;

    @SerializedName("subtitle_women")
    private String womenSubTitle;

    @SerializedName("view_all_men")
    private String menViewAllLinkUrl;

    @SerializedName("view_all_women")
    private String womenViewAllLinkUrl;

    /**
     * Items for each side; either list is null when its key is missing.
     */
    @SerializedName("men")
    private List<ContentData> menData;

    @SerializedName("women")
    private List<ContentData> womenData;

    /**
     * Reads the six strings, then the two item lists, in the same order writeToParcel writes them.
     * Reordering either side swaps titles, subtitles and links between fields.
     */
    protected SectionData(Parcel in) {
        menSectionTitle = in.readString();
        womenSectionTitle = in.readString();
        menSubTitle = in.readString();
        womenSubTitle = in.readString();
        menViewAllLinkUrl = in.readString();
        womenViewAllLinkUrl = in.readString();
        // readArrayList rebuilds each ContentData from the class name written with it, so
        // ContentData's class loader is passed in. A list written as null reads back as null.
        menData = in.readArrayList(ContentData.class.getClassLoader());
        womenData = in.readArrayList(ContentData.class.getClassLoader());
    }

    public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
        @Override
        public SectionData createFromParcel(Parcel in) {
            return new SectionData(in);
        }

        @Override
        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };

    public String getMenSectionTitle() {
        return menSectionTitle;
    }

    public String getWomenSectionTitle() {
        return womenSectionTitle;
    }

    public String getMenSubTitle() {
        return menSubTitle;
    }

    public String getWomenSubTitle() {
        return womenSubTitle;
    }

    public String getMenViewAllLinkUrl() {
        return menViewAllLinkUrl;
    }

    public String getWomenViewAllLinkUrl() {
        return womenViewAllLinkUrl;
    }

    public List<ContentData> getMenData() {
        return menData;
    }

    public List<ContentData> getWomenData() {
        return womenData;
    }

    @Override
    public int describeContents() {
        // Zero since no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(menSectionTitle);
        parcel.writeString(womenSectionTitle);
        parcel.writeString(menSubTitle);
        parcel.writeString(womenSubTitle);
        parcel.writeString(menViewAllLinkUrl);
        parcel.writeString(womenViewAllLinkUrl);
        // writeList stores each ContentData as a Parcelable along with its class name, which the
        // constructor's readArrayList needs to recreate it.
        parcel.writeList(menData);
        parcel.writeList(womenData);
    }
}
