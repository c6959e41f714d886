/*
 * Collects what the payment step needs from a cart Order and passes it on as a Parcel: shipping
 * address, thank-you page data, a price breakdown, the allowed payment methods, per-method gateway
 * URLs with an auth key, COD details and duplicate-order flags. It is built once from an Order;
 * most setters are private, so afterwards only email, currency, duplicate order number and the
 * extra COD hash can change. PaymentGatewayData reads the URL map and auth key from it to set up
 * one method. writeToParcel and the Parcel constructor share one fixed sequence: four nested
 * Parcelables, the method list, seven strings, the URL map, a byte flag and two strings.
 */
package models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

import models.responsemodel.cartpage.ExtraCODHash;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.ShippingAddress;
import models.responsemodel.paymentpage.PaymentUrl;
import models.thankyoupage.ThankYouPageData;

public class PaymentParcelableData implements Parcelable {

    private ShippingAddress shippingAddress;
    private ThankYouPageData thankYouPageData;
    /**
     * Payment method names the order allows, parceled with writeStringList.
     */
    private List<String> availablePaymentMethodList;
    private String email;
    private String currency;
    private PriceDetailsData priceDetailsData;
    private String shippingType;
    private String paybackPoints;
    private String onlinePay;
    private String codMessage;
    private String paymentAuthKey;
    /**
     * Keyed by payment method; PaymentGatewayData takes a method's success, failure and cancel
     * URLs from the PaymentUrl stored under it.
     */
    private HashMap<String, PaymentUrl> paymentGatewayUrls;
    /**
     * Parceled as a single byte, because the code writes this flag through writeByte.
     */
    private boolean isDuplicateOrder;
    private String duplicateOrderMessage;
    private String duplicateOrderNumber;
    private ExtraCODHash extraCODHash;

    /**
     * Every field comes from the given Order, and ThankYouPageData and PriceDetailsData are built
     * here from that same Order; the order must be non-null, since every line dereferences it.
     */
    public PaymentParcelableData(Order order) {
        setShippingAddress(order.getShipAddress());
        setThankYouPageData(new ThankYouPageData(order));
        setAvailablePaymentMethodList(order.getPaymentOptions());
        setCurrency(order.getCurrency());
        setEmail(order.getEmail());
        setPriceDetailsData(new PriceDetailsData(order));
        setShippingType(order.getShippingType());
        setPaybackPoints(order.getPaybackPoint());
        setOnlinePay(order.getOnlinePay());
        setCodMessage(order.getCodMessage());
        setPaymentAuthKey(order.getPaymentAuthKey());
        setPaymentGatewayUrls(order.getPaymentWebViewUrlHash());
        setDuplicateOrder(order.isDuplicateOrder());
        setDuplicateOrderMessage(order.getDuplicateOrderMessage());
        setDuplicateOrderNumber(order.getDuplicateOrderNumber());
        setExtraCODHash(order.getExtraCODHash());
    }

    protected PaymentParcelableData(Parcel in) {
        // Nested objects come first, and each uses its own class's loader so readParcelable can
        // rebuild it; this sequence must mirror writeToParcel, or every later read lands in the
        // wrong field.
        shippingAddress = in.readParcelable(ShippingAddress.class.getClassLoader());
        thankYouPageData = in.readParcelable(ThankYouPageData.class.getClassLoader());
        priceDetailsData = in.readParcelable(PriceDetailsData.class.getClassLoader());
        extraCODHash = in.readParcelable(ExtraCODHash.class.getClassLoader());
        // Pairs with writeStringList; a null list written there is read back as null.
        availablePaymentMethodList = in.createStringArrayList();
        email = in.readString();
        currency = in.readString();
        shippingType = in.readString();
        paybackPoints = in.readString();
        onlinePay = in.readString();
        codMessage = in.readString();
        paymentAuthKey = in.readString();
        // writeMap stores each key and value with writeValue, so PaymentUrl values must be a type
        // Parcel can write; this loader lets readValue find the PaymentUrl class.
        paymentGatewayUrls = in.readHashMap(PaymentUrl.class.getClassLoader());
        // Any nonzero byte counts as true; writeToParcel writes 1 for true and 0 for false.
        isDuplicateOrder = in.readByte() != 0;
        duplicateOrderMessage = in.readString();
        duplicateOrderNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed on so the nested objects are written under the same write
        // context.
        dest.writeParcelable(shippingAddress, flags);
        dest.writeParcelable(thankYouPageData, flags);
        dest.writeParcelable(priceDetailsData, flags);
        dest.writeParcelable(extraCODHash, flags);
        dest.writeStringList(availablePaymentMethodList);
        dest.writeString(email);
        dest.writeString(currency);
        dest.writeString(shippingType);
        dest.writeString(paybackPoints);
        dest.writeString(onlinePay);
        dest.writeString(codMessage);
        dest.writeString(paymentAuthKey);
        dest.writeMap(paymentGatewayUrls);
        // The flag is stored as one byte, 1 or 0, matching the readByte in the Parcel constructor.
        dest.writeByte((byte) (isDuplicateOrder ? 1 : 0));
        dest.writeString(duplicateOrderMessage);
        dest.writeString(duplicateOrderNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    private void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ThankYouPageData getThankYouPageData() {
        return thankYouPageData;
    }

    private void setThankYouPageData(ThankYouPageData thankYouPageData) {
        this.thankYouPageData = thankYouPageData;
    }

    public List<String> getAvailablePaymentMethodList() {
        return availablePaymentMethodList;
    }

    private void setAvailablePaymentMethodList(List<String> availablePaymentMethodList) {
        this.availablePaymentMethodList = availablePaymentMethodList;
    }

    public String getEmail() {
        return email;
    }

    public String getCurrency() {
        return currency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PriceDetailsData getPriceDetailsData() {
        return priceDetailsData;
    }

    private void setPriceDetailsData(PriceDetailsData priceDetailsData) {
        this.priceDetailsData = priceDetailsData;
    }

    public static final Creator<PaymentParcelableData> CREATOR = new Creator<PaymentParcelableData>() {
        @Override
        public PaymentParcelableData createFromParcel(Parcel in) {
            return new PaymentParcelableData(in);
        }

        @Override
        public PaymentParcelableData[] newArray(int size) {
            return new PaymentParcelableData[size];
        }
    };

    public String getShippingType() {
        return shippingType;
    }

    private void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public String getPaybackPoints() {
        return paybackPoints;
    }

    private void setPaybackPoints(String paybackPoints) {
        this.paybackPoints = paybackPoints;
    }

    public String getOnlinePay() {
        return onlinePay;
    }

    private void setOnlinePay(String onlinePay) {
        this.onlinePay = onlinePay;
    }

    public String getCodMessage() {
        return codMessage;
    }

    private void setCodMessage(String codMessage) {
        this.codMessage = codMessage;
    }

    public String getPaymentAuthKey() {
        return paymentAuthKey;
    }

    private void setPaymentAuthKey(String paymentAuthKey) {
        this.paymentAuthKey = paymentAuthKey;
    }

    public HashMap<String, PaymentUrl> getPaymentGatewayUrls() {
        return paymentGatewayUrls;
    }

    private void setPaymentGatewayUrls(HashMap<String, PaymentUrl> paymentGatewayUrls) {
        this.paymentGatewayUrls = paymentGatewayUrls;
    }

    /**
     * Private, so the flag is fixed once the Order constructor or unparceling sets it.
     */
    private void setDuplicateOrder(boolean duplicateOrder) {
        isDuplicateOrder = duplicateOrder;
    }

    private void setDuplicateOrderMessage(String duplicateOrderMessage) {
        this.duplicateOrderMessage = duplicateOrderMessage;
    }

    public boolean isDuplicateOrder() {
        return isDuplicateOrder;
    }

    public String getDuplicateOrderMessage() {
        return duplicateOrderMessage;
    }

    public String getDuplicateOrderNumber() { return duplicateOrderNumber;}
    /**
     * Public, unlike most setters here, so callers can replace the duplicate order number after
     * construction.
     */
    public void setDuplicateOrderNumber(String duplicateOrderNumber) {
        this.duplicateOrderNumber = duplicateOrderNumber; }

    public ExtraCODHash getExtraCODHash() {
        return extraCODHash;
    }
    /**
     * Public like setDuplicateOrderNumber; the replaced hash is what the next writeToParcel sends.
     */
    public void setExtraCODHash(ExtraCODHash extraCODHash) {
        this.extraCODHash = extraCODHash; }

}
