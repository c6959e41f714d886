/*
 * Carries a web payment's start URL, its success, cancel and fail URLs, the payment method name,
 * order number, item count and amount, and moves them between Android components as a Parcel.
 * Callers fill it through the public constructor and may change any field later through the
 * setters. writeToParcel writes seven strings and then one int, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same sequence.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class Webviewpayment implements Parcelable {


    String url;
    String successUrl;
    String cancelUrl;
    String failUrl;
    String paymentMethodName;
    String ordernumber;
    /**
     * Item count is held as text, so it is parceled as a string like the URLs.
     */
    String itemcount;
    /**
     * Amount is a whole int and travels with writeInt, so a value such as 499 carries no
     * fractional part.
     */
    int amount;


    public Webviewpayment(String url, String successUrl, String cancelUrl, String failUrl, String paymentMethodName, String ordernumber,
                          String itemcount,int amount){
        this.url=url;
        this.successUrl=successUrl;
        this.cancelUrl=cancelUrl;
        this.failUrl=failUrl;
        this.paymentMethodName=paymentMethodName;
        this.ordernumber=ordernumber;
        this.itemcount=itemcount;
        this.amount=amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getItemcount() {
        return itemcount;
    }

    public void setItemcount(String itemcount) {
        this.itemcount = itemcount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Each readString takes the next string in the parcel, so these reads must follow
     * writeToParcel exactly; swapping two lines in only one of the methods would silently put,
     * say, the cancel URL into successUrl.
     */
    protected Webviewpayment(Parcel in) {
        url = in.readString();
        successUrl = in.readString();
        cancelUrl = in.readString();
        failUrl = in.readString();
        paymentMethodName = in.readString();
        ordernumber = in.readString();
        itemcount = in.readString();
        // Read last because writeToParcel writes the int last.
        amount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(successUrl);
        dest.writeString(cancelUrl);
        dest.writeString(failUrl);
        dest.writeString(paymentMethodName);
        dest.writeString(ordernumber);
        dest.writeString(itemcount);
        dest.writeInt(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; newArray only allocates an array
     * of nulls for typed array reads.
     */
    public static final Creator<Webviewpayment> CREATOR = new Creator<Webviewpayment>() {
        @Override
        public Webviewpayment createFromParcel(Parcel in) {
            return new Webviewpayment(in);
        }

        @Override
        public Webviewpayment[] newArray(int size) {
            return new Webviewpayment[size];
        }
    };
}
