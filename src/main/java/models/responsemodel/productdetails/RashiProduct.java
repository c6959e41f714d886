/*
 * Holds one product inside a SimilarProducts group, parsed by Gson and, unlike most models in this
 * package, fully mutable through a setter for each field. Price and stone weight stay text, so
 * they carry whatever units or currency the reply put in them.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

public class RashiProduct {

    /**
     * A boxed Integer, so getProductId returns null when product_id is absent, where a primitive
     * long would give 0; an id above int range makes Gson fail.
     */
    @SerializedName("product_id")
    private Integer productId;
    @SerializedName("selling_price")
    private String sellingPrice;
    @SerializedName("sku")
    private String sku;
    @SerializedName("product_image")
    private String productImage;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("stone_weight")
    private String stoneWeight;
    @SerializedName("share_url")
    private String shareUrl;

    public String getStoneWeight() {
        return stoneWeight;
    }

    public void setStoneWeight(String stoneWeight) {
        this.stoneWeight = stoneWeight;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

}
