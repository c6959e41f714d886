/*
 * The three URLs come from the JSON keys surl, furl and curl and are read through getters. They
 * are written to a Parcel and read back from it in the order success, failure, cancel.
 */
package models.responsemodel.paymentpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The success, failure and cancel addresses of one payment method's web page. Parcelable because
 * PaymentParcelableData writes the map of them into a Parcel.
 */
public class PaymentUrl implements Parcelable {
    @SerializedName("surl")
    private String surl;
    @SerializedName("furl")
    private String furl;
    @SerializedName("curl")
    private String curl;

    /**
     * Private, so code outside this class cannot call it; Gson can still use it through
     * reflection.
     */
    private PaymentUrl() {
    }

    /**
     * Reads surl, furl, curl in the order writeToParcel writes them; a null written for any of
     * them comes back as null.
     */
    protected PaymentUrl(Parcel in) {
        surl = in.readString();
        furl = in.readString();
        curl = in.readString();
    }

    public static final Creator<PaymentUrl> CREATOR = new Creator<PaymentUrl>() {
        @Override
        public PaymentUrl createFromParcel(Parcel in) {
            return new PaymentUrl(in);
        }

        @Override
        public PaymentUrl[] newArray(int size) {
            return new PaymentUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(surl);
        dest.writeString(furl);
        dest.writeString(curl);
    }

    public String getSurl() {
        return surl;
    }

    public String getFurl() {
        return furl;
    }

    public String getCurl() {
        return curl;
    }
}
