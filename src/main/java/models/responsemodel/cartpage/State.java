/*
 * Gson fills id and name from the address JSON, and the Parcelable members copy them, int then
 * string, so a state can travel in an Intent with its address.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The state nested in a ShippingAddress. Parcelable because the address travels between screens.
 */
public class State implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public State() {
    }

    /**
     * Reads id before name to mirror writeToParcel; if only one side changed its order, the values
     * would come back mixed up.
     */
    protected State(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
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

    /**
     * id has no getter; Gson fills it and the Parcel carries it, but callers read just the name.
     */
    public String getName() {
        return name;
    }
}
