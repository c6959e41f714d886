/*
 * Gson target for the object under "wishedprod", holding its record, variant and wishlist ids, a
 * remark and two timestamps. All fields are read-only from outside.
 */
package models.responsemodel.wishlist.additem;

import com.google.gson.annotations.SerializedName;

public class WishedProductData {

    /**
     * Both timestamps stay as the raw JSON strings, with no date parsing here.
     */
    @SerializedName("created_at")
    private String createdAt ;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * If the key is absent, a long id field stays at its default of 0.
     */
    @SerializedName("id")
    private long id ;

    @SerializedName("variant_id")
    private long variantId;

    @SerializedName("wishlist_id")
    private long wishListId ;

    @SerializedName("remark")
    private String remarks;

    public long getId() {
        return id;
    }

    public long getVariantId() {
        return variantId;
    }

    public long getWishListId() {
        return wishListId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
