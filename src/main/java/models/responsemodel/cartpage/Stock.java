/*
 * Plain mutable record of one stock entry (position index, quantity, size label and variant id),
 * set and read through matching setters and getters with no checks on the values.
 */
package models.responsemodel.cartpage;

public class Stock {

    int index;
    int qty;
    String size;
    String variant_id;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public int getIndex() {
        return index;
    }

    public int getQty() {
        return qty;
    }

    public String getSize() {
        return size;
    }

    public String getVariant_id() {
        return variant_id;
    }
}
