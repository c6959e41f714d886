/*
 * Describes one variant with four plain string fields that Gson fills and nothing changes
 * afterwards; a key the reply omits leaves its getter returning null.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class VariantData {
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("slug")
    private String slug;
    @SerializedName("sku")
    private String sku;

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getSlug() {
        return slug;
    }

    public String getSku() {
        return sku;
    }
}
