/*
 * Gson fills id and name from the address JSON; the Parcel constructor and writeToParcel copy the
 * same two values, int first then string, so the country survives being passed between screens.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The country nested in a ShippingAddress. Parcelable because the address travels between screens.
 */
public class Country implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    /**
     * Gson calls this no-argument constructor and then sets the fields.
     */
    public Country() {
    }

    /**
     * Reads id then name, the order writeToParcel writes them; changing the order on one side only
     * would mix up the values.
     */
    protected Country(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }
}
