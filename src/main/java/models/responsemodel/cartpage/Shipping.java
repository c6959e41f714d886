/*
 * Describes one shipping option (name, message, charge text, default flag, two charge amounts and
 * an address id) and can pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order: four strings, two ints, then
 * the address id string. Any other order puts values into the wrong fields.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class Shipping implements Parcelable {


    String name;
    String message;
    String shipping_charge;
    String is_default;
    int shipping_charge_amount;
    int express_charges;
    String addressid;

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added to
     * both at the same position.
     */
    protected Shipping(Parcel in) {
        name = in.readString();
        message = in.readString();
        shipping_charge = in.readString();
        is_default = in.readString();
        shipping_charge_amount = in.readInt();
        express_charges = in.readInt();
        addressid = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild Shipping objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Shipping> CREATOR = new Creator<Shipping>() {
        @Override
        public Shipping createFromParcel(Parcel in) {
            return new Shipping(in);
        }

        @Override
        public Shipping[] newArray(int size) {
            return new Shipping[size];
        }
    };

    public int getExpressCharge() {
        return express_charges;
    }

    /**
     * Widens the int into a boxed Double, for example 50 becomes 50.0. It can never be null,
     * because the int source always has a value.
     */
    public Double getExpressChargeDouble() {
        return (double) express_charges;
    }

    public void setExpressCharge(int expressCharge) {
        this.express_charges = expressCharge;
    }

    // The last two arguments set the default flag and the address id
    public Shipping(String name, String message, String shipping_charge, String isDefault, String addressId){

        // shipping_charge_amount and express_charges are not touched here, so they stay 0 until
        // their setters run.
        this.name = name;
        this.message = message;
        this.shipping_charge = shipping_charge;
        this.is_default = isDefault;
        this.addressid = addressId;

    }

    /**
     * The default flag is kept as a String, so callers compare its text rather than test a
     * boolean.
     */
    public String getIsDefaultSelected() {
        return is_default;
    }

    public void setIsDefaultSelected(String isDefaultSelected) {
        this.is_default = isDefaultSelected;
    }

    public int getShippingChargeAmount() {
        return shipping_charge_amount;
    }

    public void setShippingChargeAmount(int shippingChargeAmount) {
        this.shipping_charge_amount = shippingChargeAmount;
    }

    public String getShippingCharge() {
        return shipping_charge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shipping_charge = shippingCharge;
    }





    //Getters and Setters
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(message);
        parcel.writeString(shipping_charge);
        parcel.writeString(is_default);
        parcel.writeInt(shipping_charge_amount);
        parcel.writeInt(express_charges);
        parcel.writeString(addressid);

    }
}
