/*
 * Represents one order from the history responses: its number, dates, display totals, address,
 * state, line items, tracking, shipping data and allowed modify actions. Gson fills every field
 * from snake_case keys and turns nested objects into AddressDetails, TrackShipmentData,
 * ShippingData and LineItem instances. Absent keys leave objects and lists null and booleans
 * false.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.orderhistory.changeaddress.AddressDetails;
import models.responsemodel.orderhistory.ordertracking.TrackShipmentData;

public class Order {

    /**
     * Both totals are display strings; this class holds no numeric form of them.
     */
    @SerializedName("display_item_total")
    private String displayItemTotal;
    @SerializedName("display_total")
    private String displayTotal;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("expected_delivery_date")
    private String expectedDeliveryDate;
    @SerializedName("address")
    private AddressDetails address;
    @SerializedName("order_state")
    private String orderState;
    @SerializedName("order_date")
    private String orderDate;
    /**
     * This flag applies to the whole order, while each LineItem carries its own can_modify; the
     * two values are read independently.
     */
    @SerializedName("order_can_modify")
    private boolean canModifyOrder;
    @SerializedName("line_items")
    private List<LineItem> lineItems;
    @SerializedName("track")
    private TrackShipmentData trackShipment;
    @SerializedName("cod_and_shipping_data")
    private ShippingData shippingData;
    /**
     * Action names are kept as raw strings, and nothing here limits them to a fixed set.
     */
    @SerializedName("modify_actions")
    private List<String> orderActions;
    /**
     * Defaults to false when is_cod is missing, which reads the same as an order that is not cash
     * on delivery.
     */
    @SerializedName("is_cod")
    private boolean isCod;

    public String getOrderState() {
        return orderState;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public AddressDetails getAddress() {
        return address;
    }

    public boolean canModifyOrder() {
        return canModifyOrder;
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public String getDisplayItemTotal() {
        return displayItemTotal;
    }

    public TrackShipmentData getTrackShipment() {
        return trackShipment;
    }

    public ShippingData getShippingData() {
        return shippingData;
    }

    public List<String> getOrderActions() {
        return orderActions;
    }

    public boolean isCod() {
        return isCod;
    }
}
