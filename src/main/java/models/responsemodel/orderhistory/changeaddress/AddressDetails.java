/*
 * Holds one postal address returned by the server. Gson maps each JSON key named in
 * @SerializedName onto a private field, and the class also implements Parcelable so the object can
 * pass between Android components. The protected Parcel constructor reads back exactly what
 * writeToParcel wrote, in the same sequence of 18 strings, two ints and one byte. CREATOR is the
 * entry point Android calls to run that constructor. Only getters are exposed, so this class
 * offers no way to change a value after deserialization or unparceling.
 */
package models.responsemodel.orderhistory.changeaddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressDetails implements Parcelable {


    @SerializedName("id")
    private String addressId;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("zipcode")
    private String zipCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("state_name")
    private String stateName;

    @SerializedName("alternative_phone")
    private String alternativePhone;

    @SerializedName("company")
    private String company;

    /**
     * Primitive int, so a missing or null state_id in the JSON leaves it 0 rather than null; the
     * same holds for country_id below.
     */
    @SerializedName("state_id")
    private int stateId;

    @SerializedName("country_id")
    private int countryId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("spree_user_id")
    private String spreeUserId;

    @SerializedName("address_type")
    private String addressType;

    @SerializedName("landmark")
    private String landmark;

    @SerializedName("locality")
    private String locality;

    @SerializedName("country_name")
    private String countryName;

    /**
     * Primitive boolean, so an absent is_courier_available key reads as false.
     */
    @SerializedName("is_courier_available")
    private boolean isCourierAvailable;

    /**
     * Reads fields by position, so each read must sit at the same place as its write in
     * writeToParcel. Moving or adding a field on only one side shifts every later value into the
     * wrong field, or into a read of the wrong type.
     */
    protected AddressDetails(Parcel in) {
        addressId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        zipCode = in.readString();
        phone = in.readString();
        stateName = in.readString();
        alternativePhone = in.readString();
        company = in.readString();
        stateId = in.readInt();
        countryId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        spreeUserId = in.readString();
        addressType = in.readString();
        landmark = in.readString();
        locality = in.readString();
        countryName = in.readString();
        // The flag travels as a single byte: any non-zero byte restores true, and writeToParcel
        // only emits 1 or 0.
        isCourierAvailable = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name and uses it to rebuild instances and arrays when
     * unparceling; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AddressDetails> CREATOR = new Creator<AddressDetails>() {
        @Override
        public AddressDetails createFromParcel(Parcel in) {
            return new AddressDetails(in);
        }

        @Override
        public AddressDetails[] newArray(int size) {
            return new AddressDetails[size];
        }
    };

    public String getAddressId() {
        return addressId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getStateName() {
        return stateName;
    }

    public String getAlternativePhone() {
        return alternativePhone;
    }

    public String getCompany() {
        return company;
    }

    public int getStateId() {
        return stateId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getSpreeUserId() {
        return spreeUserId;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocality() {
        return locality;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isCourierAvailable() {
        return isCourierAvailable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(addressId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(zipCode);
        parcel.writeString(phone);
        parcel.writeString(stateName);
        parcel.writeString(alternativePhone);
        parcel.writeString(company);
        parcel.writeInt(stateId);
        parcel.writeInt(countryId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(spreeUserId);
        parcel.writeString(addressType);
        parcel.writeString(landmark);
        parcel.writeString(locality);
        parcel.writeString(countryName);
        parcel.writeByte((byte) (isCourierAvailable ? 1 : 0));
    }
}
