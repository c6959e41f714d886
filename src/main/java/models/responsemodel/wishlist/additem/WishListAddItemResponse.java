/*
 * Gson fills the one field from the JSON object under "wishedprod", which is then read through its
 * getter.
 */
package models.responsemodel.wishlist.additem;

import com.google.gson.annotations.SerializedName;

public class WishListAddItemResponse {

    @SerializedName("wishedprod")
    private WishedProductData wishedProductData ;

    public WishedProductData getWishedProductData() {
        return wishedProductData;
    }
}
