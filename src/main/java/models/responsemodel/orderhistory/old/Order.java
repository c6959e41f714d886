/*
 * Describes one order in an order-history listing: product name, amount, identifiers, payment and
 * shipment states, image URLs and nested OrderDetails. The fields carry no serialized-name
 * annotations, so their snake_case names must equal the JSON keys, and renaming a field silently
 * drops that value. It has public setters for every field, so callers can also build or change an
 * Order by hand.
 */
package models.responsemodel.orderhistory.old;

import java.util.List;

import models.responsemodel.orderhistory.OrderDetails;

public class Order {

    private String product_name;
    private String total_amount;
    /**
     * Stored as long, so numeric ids beyond the int range are kept; an absent id reads as 0, as
     * does variant_id.
     */
    private long order_id;
    private String order_state;
    private String order_date;
    private String order_number;
    private long variant_id;
    private String payment_state;
    private String shipment_state;
    private String currency;
    /**
     * Package-private rather than private, so classes in this package can reach the image list and
     * nested details directly as well as through the accessors.
     */
    List<String> order_images;
    OrderDetails order_details;

    public OrderDetails getOrder_details() {
        return order_details;
    }

    public long getVariant_id() {
        return variant_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getPayment_state() {
        return payment_state;
    }

    public String getShipment_state() {
        return shipment_state;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getOrder_images() {
        return order_images;
    }

    public void setOrder_details(OrderDetails order_details) {
        this.order_details = order_details;
    }

    public void setVariant_id(long variant_id) {
        this.variant_id = variant_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPayment_state(String payment_state) {
        this.payment_state = payment_state;
    }

    public void setShipment_state(String shipment_state) {
        this.shipment_state = shipment_state;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrder_images(List<String> order_images) {
        this.order_images = order_images;
    }
}
