/*
 * Bundles an order's grand total, the user's email and a ShippingAddress so they can be handed on
 * as a Parcel. Setters are private, so values are fixed once the public constructor runs, and
 * callers only get the getters. The address is nested as its own Parcelable inside this one.
 */
package models.address;

import android.os.Parcel;
import android.os.Parcelable;

import models.responsemodel.cartpage.ShippingAddress;

public class NewAddressData implements Parcelable {
    private String grandTotal;
    private String userEmail;
    private ShippingAddress shippingAddress;

    public NewAddressData(String grandTotal, String userEmail, ShippingAddress shippingAddress) {
        setGrandTotal(grandTotal);
        setUserEmail(userEmail);
        setShippingAddress(shippingAddress);
    }

    protected NewAddressData(Parcel in) {
        grandTotal = in.readString();
        userEmail = in.readString();
        // readParcelable needs a class loader that can see ShippingAddress to rebuild it; a null
        // address written by writeParcelable comes back as null.
        shippingAddress = in.readParcelable(ShippingAddress.class.getClassLoader());
    }

    public static final Creator<NewAddressData> CREATOR = new Creator<NewAddressData>() {
        @Override
        public NewAddressData createFromParcel(Parcel in) {
            return new NewAddressData(in);
        }

        @Override
        public NewAddressData[] newArray(int size) {
            return new NewAddressData[size];
        }
    };

    public String getGrandTotal() {
        return grandTotal;
    }

    private void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getUserEmail() {
        return userEmail;
    }

    private void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    private void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grandTotal);
        dest.writeString(userEmail);
        // writeParcelable records the address's class name before its contents, which is what lets
        // readParcelable recreate the right type.
        dest.writeParcelable(shippingAddress, flags);
    }
}
