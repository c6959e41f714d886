/*
 * Gson model of one wished product, pairing a product id and variant id with a wishlist id. Each
 * id is 0 when its key is missing.
 */
package models.responsemodel.initial;

import com.google.gson.annotations.SerializedName;

public class WishedProductsData {

    @SerializedName("id")
    private int id;

    @SerializedName("variant_id")
    private int variantId;

    @SerializedName("wishlist_id")
    private int wishListId;

    public int getId() {
        return id;
    }

    public int getVariantId() {
        return variantId;
    }

    public int getWishListId() {
        return wishListId;
    }
}
