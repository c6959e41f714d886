/*
 * Models one line of an order as Gson deserializes it: ids, quantities, state strings, money
 * values and stock sizes. Amounts such as price, totals and tax figures stay strings exactly as
 * received, so callers must parse them before doing arithmetic. Three values can change after
 * parsing: the product size, the selected variant quantity and the available quantity. A screen
 * can therefore record a choice on the item itself without a separate holder object.
 */
package models.responsemodel.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.listingpage.Stocksize;

public class LineItem {
    private int selectedVariantQty = -1;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("variant_id")
    private int variantId;
    /**
     * Mapped from the key "id" by field name; it is separate from productId, variantId and
     * orderId.
     */
    private int id;
    @SerializedName("cost_price")
    private String costPrice;
    @SerializedName("tax_category_id")
    private String taxCategoryId;
    @SerializedName("adjustment_total")
    private String adjustmentTotal;
    @SerializedName("additional_tax_total")
    private String additionalTaxTotal;
    @SerializedName("promo_total")
    private String promoTotal;
    @SerializedName("included_tax_total")
    private String includedTaxTotal;
    @SerializedName("pre_tax_amount")
    private String preTaxAmount;
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("currency")
    private String currency;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Read from "state", while Order reads its own state from "order_state".
     */
    @SerializedName("state")
    private String orderState;
    @SerializedName("payment_state")
    private String paymentState;
    @SerializedName("shipment_state")
    private String shipmentState;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("order_date")
    private String orderDate;
    /**
     * Also matched by field name, from the key "ean".
     */
    private String ean;
    @SerializedName("total_amount")
    private String totalAmount;
    /**
     * Null when the key is absent, so callers that iterate the list must check for null first.
     */
    @SerializedName("stocksize")
    private List<Stocksize> stockSizes;
    @SerializedName("product_size")
    private String productSize;
    @SerializedName("can_modify")
    private boolean canModify;
    /**
     * A missing numeric key leaves an int at 0, so 0 here can mean that the value was absent as
     * well as that none is available.
     */
    @SerializedName("available_quantity")
    private int availableQuantity;
    @SerializedName("count_on_hand")
    private int countOnHand;

    public int getId() {
        return id;
    }

    public int getVariantId() {
        return variantId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getTaxCategoryId() {
        return taxCategoryId;
    }

    public String getAdjustmentTotal() {
        return adjustmentTotal;
    }

    public String getAdditionalTaxTotal() {
        return additionalTaxTotal;
    }

    public String getPromoTotal() {
        return promoTotal;
    }

    public String getIncludedTaxTotal() {
        return includedTaxTotal;
    }

    public String getPreTaxAmount() {
        return preTaxAmount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductId() {
        return productId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public String getShipmentState() {
        return shipmentState;
    }

    public String getEan() {
        return ean;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<Stocksize> getStockSizes() {
        return stockSizes;
    }

    public String getProductSize() {
        return productSize;
    }

    public boolean canModify() {
        return canModify;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public int getCountOnHand() {
        return countOnHand;
    }

    /**
     * This is one of three setters that overwrite parsed state; setAvailableQuantity, for example,
     * replaces the value read from available_quantity.
     */
    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public int getSelectedVariantQty() {
        return selectedVariantQty;
    }

    public void setSelectedVariantQty(int selectedVariantQty) {
        this.selectedVariantQty = selectedVariantQty;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }
}
