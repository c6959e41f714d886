/*
 * Holds onboarding choices (gender, selected looks and their position, and language) and makes
 * them Parcelable so they can be passed between Android components. writeToParcel writes the four
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package models.requestmodel.personalization;

import android.os.Parcel;
import android.os.Parcelable;

public class OnBoardingCapturedData implements Parcelable{

    private String gender;
    private String selectedLooks;
    private int selectedLooksPosition;
    private String selectedLanguage;

    public OnBoardingCapturedData() {
    }

    /**
     * The reads must match writeToParcel exactly (string, string, int, string); reordering one
     * side without the other mixes up the values.
     */
    protected OnBoardingCapturedData(Parcel in) {
        gender = in.readString();
        selectedLooks = in.readString();
        selectedLooksPosition = in.readInt();
        selectedLanguage = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel; newArray
     * allocates arrays for typed-array unmarshalling.
     */
    public static final Creator<OnBoardingCapturedData> CREATOR = new Creator<OnBoardingCapturedData>() {
        @Override
        public OnBoardingCapturedData createFromParcel(Parcel in) {
            return new OnBoardingCapturedData(in);
        }

        @Override
        public OnBoardingCapturedData[] newArray(int size) {
            return new OnBoardingCapturedData[size];
        }
    };

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSelectedLooks() {
        return selectedLooks;
    }

    public void setSelectedLooks(String selectedLooks) {
        this.selectedLooks = selectedLooks;
    }

    public int getSelectedLooksPosition() {
        return selectedLooksPosition;
    }

    public void setSelectedLooksPosition(int selectedLooksPosition) {
        this.selectedLooksPosition = selectedLooksPosition;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and comes back as null from readString.
        dest.writeString(gender);
        dest.writeString(selectedLooks);
        dest.writeInt(selectedLooksPosition);
        dest.writeString(selectedLanguage);
    }
}
