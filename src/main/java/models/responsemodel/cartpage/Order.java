/*
 * Holds one cart or order response decoded by Gson. Each private field is bound by @SerializedName
 * to a JSON key, so the Java name can differ from the key, as with "number" landing in orderNumber
 * or "token" in guestToken. Amounts such as total, item_total and ship_total are kept as the raw
 * strings the server sends, and the display_* fields carry their own separately sent text. Nested
 * lists and objects (line items, adjustments, payments, addresses, coupons, payment URLs) are
 * decoded into their own model types in the same pass. Apart from setId, the class offers only
 * getters, so once decoded its state changes only through setId.
 */
package models.responsemodel.cartpage;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import models.responsemodel.CartCoupon;
import models.responsemodel.paymentpage.PaymentUrl;

/**
 * Gson fills instances through the implicit no-argument constructor and reflection. Any key
 * missing from the JSON leaves its field at the Java default: ints read 0, booleans false, and
 * strings, lists and maps null. Callers must therefore null-check every object getter.
 */
public class Order {

    /**
     * id is the only field with a setter (setId below). Every other value comes solely from the
     * decoded JSON.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String orderNumber;
    @SerializedName("item_total")
    private String itemTotal;
    @SerializedName("total")
    private String total;
    @SerializedName("ship_total")
    private String shipTotal;
    @SerializedName("state")
    private String state;
    @SerializedName("adjustment_total")
    private String adjustmentTotal;
    /**
     * The JSON key "paymentauthkey" is all lower case, so the annotation string must match it
     * exactly. Renaming the Java field is harmless, but editing the annotation breaks the mapping.
     */
    @SerializedName("paymentauthkey")
    private String paymentAuthKey;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("payment_total")
    private String paymentTotal;
    @SerializedName("email")
    private String email;
    @SerializedName("special_instructions")
    private String specialInstructions;
    @SerializedName("currency")
    private String currency;
    @SerializedName("display_item_total")
    private String displayItemTotal;
    @SerializedName("total_quantity")
    private int totalQuantity;
    @SerializedName("display_total")
    private String displayTotal;
    @SerializedName("display_ship_total")
    private String displayShipTotal;
    @SerializedName("currencysymbol")
    private String currencySymbol;
    @SerializedName("sync_state")
    private int syncState;
    @SerializedName("shipping_type")
    private String shippingType;
    @SerializedName("defaultshippid")
    private String defaultShipId;
    /**
     * The server key "token" lands in guestToken. Searching the JSON for "guest" will not find it.
     */
    @SerializedName("token")
    private String guestToken;
    /**
     * The "alladdress" array decodes into ShippingAddress objects, the same type used for the
     * single ship_address below.
     */
    @SerializedName("alladdress")
    private List<ShippingAddress> addressList;
    @SerializedName("messagesuccess")
    private boolean isSuccess;
    @SerializedName("gvmessage")
    private String gvMessage;
    /**
     * Despite its name this is a String, not a boolean. isGvSuccess() returns the raw text, so
     * callers must compare strings rather than test a flag.
     */
    @SerializedName("gvsuccess")
    private String isGvSuccess;
    @SerializedName("message")
    private String message;
    @SerializedName("flashsalemessage")
    private String flashSaleMessage;
    @SerializedName("giftwrap")
    private String giftWrap;
    @SerializedName("cod_block_message")
    private String codMessage;
    @SerializedName("cartviews_needed")
    private int cartViewNeeded;
    @SerializedName("stickymessage")
    private String stickyMessage;
    @SerializedName("paybackpoint")
    private String paybackPoint;
    /**
     * Decoded as a list of strings even though the key says "hash". If the server sent a JSON
     * object here, Gson would fail the whole decode with a JsonSyntaxException.
     */
    @SerializedName("payment_hash")
    private List<String> paymentOptions;
    @SerializedName("lineitemchangemessage")
    private String lineItemChangeMessage;
    /**
     * Because the declared type is HashMap, Gson builds a HashMap whose values are decoded as
     * PaymentUrl objects, keyed by the JSON object's member names.
     */
    @SerializedName("paymentwebviewurlhash")
    private HashMap<String, PaymentUrl> paymentWebViewUrlHash;
    @SerializedName("silver_coin_id")
    private int silverCoinId;
    @SerializedName("bogomessage")
    private String bogoMessage;
    @SerializedName("tdd_applied")
    private boolean isTddApplied;
    @SerializedName("expected_delivery_date_message")
    private String expectedDeliveryDateMessage;
    /**
     * is_duplicate_order arrives as a boolean. The message and number in the next two fields are
     * separate keys and may be absent, and therefore null, even when this flag is true.
     */
    @SerializedName("is_duplicate_order")
    private boolean isDuplicateOrder;
    @SerializedName("duplicate_order_message")
    private String duplicateOrderMessage;
    @SerializedName("duplicate_order_number")
    private String duplicateOrderNumber;
    /**
     * The key "countdown_discount_message" is exposed as cartTimerMessage through
     * getCartTimerMessage().
     */
    @SerializedName("countdown_discount_message")
    private String cartTimerMessage;
    @SerializedName("adjustments")
    private List<AdjustmentData> adjustments;
    @SerializedName("line_items")
    private List<LineItemData> lineItems;
    @SerializedName("payments")
    private List<PaymentItem> payments;
    @SerializedName("ship_address")
    private ShippingAddress shipAddress;
    @SerializedName("cashbackamount")
    private String cashBackAmount;
    @SerializedName("extra_cod_hash")
    private ExtraCODHash extraCODHash;
    @SerializedName("is_silver_coin")
    private boolean isSilverCoin;

    @SerializedName("onlinediscount")
    private String onlineDiscount;
    @SerializedName("onlinepay")
    private String onlinePay;
    /**
     * success is a String mapped from "success", distinct from the boolean isSuccess mapped from
     * "messagesuccess". The two getters read different keys.
     */
    @SerializedName("success")
    private String success;
    @SerializedName("coupon")
    private List<CartCoupon> coupons;

    public ExtraCODHash getExtraCODHash() {
        return extraCODHash;
    }

    public List<CartCoupon> getCoupons() {
        return coupons;
    }

    public String getGvMessage() {
        return gvMessage;
    }

    /**
     * Returns the String field unchanged, so an absent "gvsuccess" key yields null, not false.
     */
    public String isGvSuccess() {
        return isGvSuccess;
    }


    public int getSyncState() {
        return syncState;
    }

    public String getLineItemChangeMessage() {
        return lineItemChangeMessage;
    }

    public String getDefaultShipId() {
        return defaultShipId;
    }

    public List<ShippingAddress> getAddressList() {
        return addressList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public String getPaymentAuthKey() {
        return paymentAuthKey;
    }

    public String getExpectedDeliveryDateMessage() {
        return expectedDeliveryDateMessage;
    }


    public String getOnlinePay() {
        return onlinePay;
    }

    public String getPaybackPoint() {
        return paybackPoint;
    }

    public String getOnlineDiscount() {
        return onlineDiscount;
    }

    public List<String> getPaymentOptions() {
        return paymentOptions;
    }

    public HashMap<String, PaymentUrl> getPaymentWebViewUrlHash() {
        return paymentWebViewUrlHash;
    }

    /**
     * Reads cartCount, which is declared just below. Field position in the class affects neither
     * Java access nor Gson mapping.
     */
    public int getCartCount() {
        return cartCount;
    }

    /**
     * Without a "cart_count" key in the response, getCartCount() returns 0.
     */
    @SerializedName("cart_count")
    private int cartCount;

    public String getMessage() {
        return message;
    }

    public String getGiftWrap() {
        return giftWrap;
    }

    public String getStickyMessage() {
        return stickyMessage;
    }

    public boolean isTddApplied() {
        return isTddApplied;
    }

    public String getBogoMessage() {
        return bogoMessage;
    }

    public String getFlashSaleMessage() {
        return flashSaleMessage;
    }

    public String getSuccess() {
        return success;
    }

    public List<AdjustmentData> getAdjustments() {
        return adjustments;
    }

    public List<PaymentItem> getPayments() {
        return payments;
    }

    public List<LineItemData> getLineItems() {
        return lineItems;
    }

    public ShippingAddress getShipAddress() {
        return shipAddress;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getShippingType() {
        return shippingType;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public String getDisplayShipTotal() {
        return displayShipTotal;
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getDisplayItemTotal() {
        return displayItemTotal;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public String getEmail() {
        return email;
    }

    public String getPaymentTotal() {
        return paymentTotal;
    }

    public int getUserId() {
        return userId;
    }

    public String getAdjustmentTotal() {
        return adjustmentTotal;
    }

    public String getState() {
        return state;
    }

    public String getShipTotal() {
        return shipTotal;
    }

    public String getTotal() {
        return total;
    }

    public String getItemTotal() {
        return itemTotal;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getId() {
        return id;
    }

    /**
     * This is the only mutator, so code that needs to change other fields must build a new
     * instance from JSON.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCodMessage() {
        return codMessage;
    }

    public String getCartTimerMessage() {
        return cartTimerMessage;
    }

    public int getCartViewNeeded() {
        return cartViewNeeded;
    }

    public boolean isDuplicateOrder() {
        return isDuplicateOrder;
    }

    public String getDuplicateOrderMessage() {
        return duplicateOrderMessage;
    }

    public String getDuplicateOrderNumber() {
        return duplicateOrderNumber;
    }


}
