/*
 * Wraps the server's reply to a return-address request: a success flag, a message, an order number
 * and the nested AddressDetails. It makes the whole reply Parcelable so it can be passed between
 * screens.
 */
package models.responsemodel.orderhistory.changeaddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderReturnAddress implements Parcelable {

    @SerializedName("msg")
    private String message;

    @SerializedName("success")
    private boolean isSuccess;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("order_return_address")
    private AddressDetails addressDetails;

    /**
     * Reads in the same order that writeToParcel writes; the nested address needs its class loader
     * so the Parcel can locate its CREATOR.
     */
    protected OrderReturnAddress(Parcel in) {
        message = in.readString();
        isSuccess = in.readByte() != 0;
        orderNumber = in.readString();
        addressDetails = in.readParcelable(AddressDetails.class.getClassLoader());
    }

    public static final Creator<OrderReturnAddress> CREATOR = new Creator<OrderReturnAddress>() {
        @Override
        public OrderReturnAddress createFromParcel(Parcel in) {
            return new OrderReturnAddress(in);
        }

        @Override
        public OrderReturnAddress[] newArray(int size) {
            return new OrderReturnAddress[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeByte((byte) (isSuccess ? 1 : 0));
        parcel.writeString(orderNumber);
        // Delegates to AddressDetails.writeToParcel with the same flags; a null address is written
        // as a null marker and comes back null.
        parcel.writeParcelable(addressDetails, i);
    }
}
