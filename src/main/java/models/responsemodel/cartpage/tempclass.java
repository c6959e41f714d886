/*
 * Combines a HashMap from string keys to Shipping options with the Parcelable interface, exposing
 * a CREATOR that builds instances through its Parcel constructor and arrays of the requested size.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class tempclass extends HashMap<String,Shipping> implements Parcelable {


    protected tempclass(Parcel in) {
    }

    public static final Creator<tempclass> CREATOR = new Creator<tempclass>() {
        @Override
        public tempclass createFromParcel(Parcel in) {
            return new tempclass(in);
        }

        @Override
        public tempclass[] newArray(int size) {
            return new tempclass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
