/*
 * Models a delivery address that Gson decodes from JSON and that can travel between Android
 * components as a Parcelable. State and country arrive either as nested State/Country objects or
 * as plain names. getStateName and getCountryName prefer the nested object's name, fall back to
 * the plain name, and then to an empty string. buildShipAddress offers a third way in, copying
 * selected fields from an AddressDetails. The Parcel constructor and writeToParcel must move all
 * nineteen fields in the same order.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import models.responsemodel.orderhistory.changeaddress.AddressDetails;

public class ShippingAddress implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("address1")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("zipcode")
    private String zipCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("country")
    private Country country;
    @SerializedName("state")
    private State state;
    @SerializedName("locality")
    private String locality;
    @SerializedName("landmark")
    private String landmark;
    private String stateName;
    private String countryName;

    @SerializedName("tier")
    private int tier;
    /**
     * Decoded from "address_length_block" and exposed as shouldCheckAddressLength().
     */
    @SerializedName("address_length_block")
    private boolean shouldCheckAddressLength;
    /**
     * Decoded from "house_number_block" and exposed as shouldCheckHouseNumber().
     */
    @SerializedName("house_number_block")
    private boolean shouldCheckHouseNumber;

    /**
     * Android rebuilds instances, and arrays of them, through this CREATOR, which calls the
     * private Parcel constructor.
     */
    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel in) {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    public String getLandmark() {
        return landmark;
    }

    public String getLocality() {
        return locality;
    }

    public State getState() {
        return state;
    }

    public Country getCountry() {
        return country;
    }

    public int getStateId() {
        return stateId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getPhone() {
        return phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public int getTier() {
        return tier;
    }

    public boolean shouldCheckAddressLength() {
        return shouldCheckAddressLength;
    }

    public boolean shouldCheckHouseNumber() {
        return shouldCheckHouseNumber;
    }

    /**
     * When a nested State is present its name wins, even if stateName is also set. In the fallback
     * branch a null stateName becomes "", for example an address built by buildShipAddress with no
     * state name gives "".
     */
    public String getStateName() {
        if (getState() != null) {
            return getState().getName();
        } else {
            return stateName != null ? stateName : "";
        }
    }

    /**
     * Uses the same precedence as getStateName: nested Country first, then countryName, then ""
     * when countryName is null.
     */
    public String getCountryName() {
        if (getCountry() != null) {
            return getCountry().getName();
        } else {
            return countryName != null ? countryName : "";
        }
    }

    /**
     * This constructor is private, so outside the class new instances come only from Gson, from a
     * Parcel, or from buildShipAddress.
     */
    private ShippingAddress() {

    }

    /**
     * The order here mirrors writeToParcel field for field. Nested Country and State are read with
     * their own class loaders so their CREATORs can be found.
     */
    private ShippingAddress(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        address = in.readString();
        city = in.readString();
        zipCode = in.readString();
        phone = in.readString();
        countryId = in.readInt();
        stateId = in.readInt();
        // readParcelable can yield null when null was written, which is why the name getters check
        // the nested objects first.
        country = in.readParcelable(Country.class.getClassLoader());
        state = in.readParcelable(State.class.getClassLoader());
        locality = in.readString();
        landmark = in.readString();
        stateName = in.readString();
        countryName = in.readString();
        tier = in.readInt();
        // Booleans travel as single bytes: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        shouldCheckAddressLength = in.readByte() != 0;
        shouldCheckHouseNumber = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(zipCode);
        dest.writeString(phone);
        dest.writeInt(countryId);
        dest.writeInt(stateId);
        // Passing the caller's flags on lets the nested Country and State parcel themselves under
        // the same flags.
        dest.writeParcelable(country, flags);
        dest.writeParcelable(state, flags);
        dest.writeString(locality);
        dest.writeString(landmark);
        dest.writeString(stateName);
        dest.writeString(countryName);
        dest.writeInt(tier);
        dest.writeByte((byte) (shouldCheckAddressLength ? 1 : 0));
        dest.writeByte((byte) (shouldCheckHouseNumber ? 1 : 0));
    }

    /**
     * Copies ten fields from addressInfo. lastName, fullName, locality, landmark, tier, the two
     * check flags and the nested country/state objects stay unset, so the name getters fall
     * through to the copied stateName and countryName.
     */
    public static ShippingAddress buildShipAddress(AddressDetails addressInfo) {
        ShippingAddress shipPriceData = null;
        try {
            shipPriceData = new ShippingAddress();
            shipPriceData.id = addressInfo.getAddressId();
            shipPriceData.zipCode = addressInfo.getZipCode();
            shipPriceData.address = addressInfo.getAddress1();
            shipPriceData.city = addressInfo.getCity();
            shipPriceData.stateName = addressInfo.getStateName();
            shipPriceData.countryName = addressInfo.getCountryName();
            shipPriceData.firstName = addressInfo.getFirstName();
            shipPriceData.phone = addressInfo.getPhone();
            shipPriceData.stateId = addressInfo.getStateId();
            shipPriceData.countryId = addressInfo.getCountryId();

        } catch (Exception e) {
            e.printStackTrace();
            shipPriceData = null;
        }
        return shipPriceData;
    }
}
