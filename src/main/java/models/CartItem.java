/*
 * Holds one cart line's product, variant, price, stock and quantity values as a mutable bean with
 * a getter and setter for each field and no validation. Prices and the display total are kept as
 * strings, stock as a nullable Integer, and the variant list as the JSONArray it was given.
 */
package models;

import org.json.JSONArray;

public class CartItem {

    private String productId;
    private String masterVariantId;
    private String variantId;
    private String productCartId;
    private String image_url;
    private String variant_code;
    private String variant_name;
    private String variantOptionValue;
    /**
     * Prices are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String price;
    private String markedPrice;
    private String bogo_image;
    /**
     * Stored and returned as the same JSONArray object, so changes made through the getter show up
     * here.
     */
    private JSONArray variants;
    /**
     * Boxed, so it stays null until set and callers must check it before unboxing.
     */
    private Integer totalOnHand;
    /**
     * Formatted total kept as a string; no currency handling happens here.
     */
    private String displayTotalCurrency;

    public String getMasterVariantId() {
        return masterVariantId;
    }

    /**
     * Sets the value that getMasterVariantId returns.
     */
    public void setMaserVariantId(String masterVariantId) {
        this.masterVariantId = masterVariantId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public void setMarkedPrice(String markedPrice) {
        this.markedPrice = markedPrice;
    }

    public String getVariantOptionValue() {
        return variantOptionValue;
    }

    public void setVariantOptionValue(String variantOptionValue) {
        this.variantOptionValue = variantOptionValue;
    }

    public Integer getTotalOnHand() {
        return totalOnHand;
    }

    public void setTotalOnHand(Integer totalOnHand) {
        this.totalOnHand = totalOnHand;
    }

    public JSONArray getVariants() {
        return variants;
    }

    public void setVariants(JSONArray variants) {
        this.variants = variants;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVariant_code() {
        return variant_code;
    }

    public void setVariant_code(String variant_code) {
        this.variant_code = variant_code;
    }

    public String getVariant_name() {
        return variant_name;
    }

    public void setVariant_name(String variant_name) {
        this.variant_name = variant_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Boxed and null until setQuantity runs; getQuantity unboxes it, so reading it first throws
     * NullPointerException.
     */
    private Integer quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Kept as a string separate from quantity; nothing here ties the two together.
     */
    private String current_quantity;

    public String getCurrent_quantity() {
        return current_quantity;
    }

    public void setCurrent_quantity(String current_quantity) {
        this.current_quantity = current_quantity;
    }

    public String getBogo_image() {
        return bogo_image;
    }

    public void setBogo_image(String bogo_image) {
        this.bogo_image = bogo_image;
    }

    /**
     * Held as a raw string; this class gives its values no meaning.
     */
    private String freeStatus;

    public String getFreeStatus() {
        return freeStatus;
    }

    public void setFreeStatus(String freeStatus) {
        this.freeStatus = freeStatus;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCartId() {
        return productCartId;
    }

    public void setProductCartId(String productCartId) {
        this.productCartId = productCartId;
    }

    public String getDisplayTotalCurrency() {
        return displayTotalCurrency;
    }

    public void setDisplayTotalCurrency(String displayTotalCurrency) {
        this.displayTotalCurrency = displayTotalCurrency;
    }
}
