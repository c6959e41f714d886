/*
 * Records one size label and its quantity, both fixed at construction and changeable later through
 * setters. Nothing checks the quantity, so zero or negative values are stored as given.
 */
package models.productdetailpage;

public class SizeModel {
    private int qty;
    private String sizeNumber;

    public SizeModel(String sizeNumber, int qty) {
        this.sizeNumber = sizeNumber;
        this.qty = qty;
    }

    public String getSizeNumber() {
        return sizeNumber;
    }

    public void setSizeNumber(String sizeNumber) {
        this.sizeNumber = sizeNumber;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
