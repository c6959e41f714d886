/*
 * Holds a list in which each entry maps string keys to Shipping options, read and replaced through
 * its single getter and setter pair.
 */
package models.responsemodel.cartpage;

import java.util.HashMap;
import java.util.List;

public class PinCodeShippingDetail {

    List<HashMap<String,Shipping>> shippingdetail;

    public List<HashMap<String, Shipping>> getShippingdetail() {
        return shippingdetail;
    }

    public void setShippingdetail(List<HashMap<String, Shipping>> shippingdetail) {
        this.shippingdetail = shippingdetail;
    }
}
