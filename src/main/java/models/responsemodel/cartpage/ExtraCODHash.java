/*
 * Holds COD charge details from JSON: an int extra charge, extra and total amounts as strings, and
 * two messages. Callers can only read it, since Gson or the Parcel constructor fills the fields.
 * As a Parcelable it writes one int followed by four strings, and reads them back in the same
 * order. toString prints every field for logging.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtraCODHash implements Parcelable {
    @SerializedName("additional_cod_charge")
    private int additionalCODCharge;
    @SerializedName("cod_extra")
    private String codExtra;
    @SerializedName("cod_total")
    private String codTotal;
    @SerializedName("cod_message")
    private String codMessage;
    @SerializedName("additional_message")
    private String additionalMessage;

    protected ExtraCODHash(Parcel in) {
        additionalCODCharge = in.readInt();
        codExtra = in.readString();
        codTotal = in.readString();
        codMessage = in.readString();
        additionalMessage = in.readString();
    }

    public static final Creator<ExtraCODHash> CREATOR = new Creator<ExtraCODHash>() {
        @Override
        public ExtraCODHash createFromParcel(Parcel in) {
            return new ExtraCODHash(in);
        }

        @Override
        public ExtraCODHash[] newArray(int size) {
            return new ExtraCODHash[size];
        }
    };

    public int getAdditionalCODCharge() {
        return additionalCODCharge;
    }

    public String getCodExtra() {
        return codExtra;
    }

    public String getCodTotal() {
        return codTotal;
    }

    public String getCodMessage() {
        return codMessage;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    @Override
    public String toString() {
        // String fields are quoted in the output, and a null one prints as codExtra='null'.
        return "ExtraCODHash{" +
                "additionalCODCharge=" + additionalCODCharge +
                ", codExtra='" + codExtra + '\'' +
                ", codTotal='" + codTotal + '\'' +
                ", codMessage='" + codMessage + '\'' +
                ", additionalMessage='" + additionalMessage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor: additionalCODCharge first, then codExtra, codTotal, codMessage,
        // additionalMessage.
        dest.writeInt(additionalCODCharge);
        dest.writeString(codExtra);
        dest.writeString(codTotal);
        dest.writeString(codMessage);
        dest.writeString(additionalMessage);
    }
}
