/*
 * Describes one payment gateway launch: the gateway URL and chosen method, the success, failure
 * and cancel URLs for that method, and the authentication key. The constructor takes the URLs and
 * key from a PaymentParcelableData, using the method name as the key into its gateway URL map.
 * Setters are private, so the object is fixed after construction, and it is parceled as six
 * strings in field order.
 */
package models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import models.responsemodel.paymentpage.PaymentUrl;

public class PaymentGatewayData implements Parcelable {
    private String successUrl;
    private String failureUrl;
    private String cancelUrl;
    private String paymentGatewayUrl;
    private String authenticationKey;
    private String paymentMethod;

    public PaymentGatewayData(String paymentGatewayUrl, String paymentMethod, PaymentParcelableData paymentParcelableData) {
        setPaymentGatewayUrl(paymentGatewayUrl);
        setPaymentMethod(paymentMethod);
        // The method must be a key in the map: get returns null for an unknown key, and calling
        // getSurl on that null throws NullPointerException before any URL is stored. The same
        // lookup repeats for each of the three URLs.
        setSuccessUrl(((PaymentUrl) paymentParcelableData.getPaymentGatewayUrls().get(paymentMethod)).getSurl());
        setFailureUrl(((PaymentUrl) paymentParcelableData.getPaymentGatewayUrls().get(paymentMethod)).getFurl());
        setCancelUrl(((PaymentUrl) paymentParcelableData.getPaymentGatewayUrls().get(paymentMethod)).getCurl());
        // The key is copied from the order-wide data, not from the per-method map.
        setAuthenticationKey(paymentParcelableData.getPaymentAuthKey());
    }

    /**
     * Reads follow writeToParcel's sequence; changing one side alone misassigns every later
     * string.
     */
    protected PaymentGatewayData(Parcel in) {
        successUrl = in.readString();
        failureUrl = in.readString();
        cancelUrl = in.readString();
        paymentGatewayUrl = in.readString();
        authenticationKey = in.readString();
        paymentMethod = in.readString();
    }

    /**
     * CREATOR hands the Parcel to the protected constructor, which is how receivers rebuild this
     * object.
     */
    public static final Creator<PaymentGatewayData> CREATOR = new Creator<PaymentGatewayData>() {
        @Override
        public PaymentGatewayData createFromParcel(Parcel in) {
            return new PaymentGatewayData(in);
        }

        @Override
        public PaymentGatewayData[] newArray(int size) {
            return new PaymentGatewayData[size];
        }
    };

    public String getSuccessUrl() {
        return successUrl;
    }

    private void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    private void setFailureUrl(String failureUrl) {
        this.failureUrl = failureUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    private void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public String getPaymentGatewayUrl() {
        return paymentGatewayUrl;
    }

    private void setPaymentGatewayUrl(String paymentGatewayUrl) {
        this.paymentGatewayUrl = paymentGatewayUrl;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    private void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    private void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(successUrl);
        dest.writeString(failureUrl);
        dest.writeString(cancelUrl);
        dest.writeString(paymentGatewayUrl);
        dest.writeString(authenticationKey);
        dest.writeString(paymentMethod);
    }
}
