/*
 * Wraps a list of strings as an Android Parcelable so it can be passed in a Parcel; it has no Gson
 * annotations and gets its list from the setter or from a parcel.
 */
package models.responsemodel.productdetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SizeChartData implements Parcelable {
    public static final Creator<SizeChartData> CREATOR = new Creator<SizeChartData>() {
        @Override
        public SizeChartData createFromParcel(Parcel in) {
            return new SizeChartData(in);
        }

        @Override
        public SizeChartData[] newArray(int size) {
            return new SizeChartData[size];
        }
    };

    private List<String> sizeData;

    public List<String> getSizeData() {
        return sizeData;
    }

    public void setSizeData(List<String> sizeData) {
        this.sizeData = sizeData;
    }

    public SizeChartData() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order, and a null list that was
     * written comes back as null.
     */
    protected SizeChartData(Parcel in) {
        this.sizeData = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.sizeData);
    }
}
