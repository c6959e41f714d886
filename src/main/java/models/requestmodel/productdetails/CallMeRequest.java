/*
 * Carries a call-back request about one product: the customer's phone number plus the product
 * code, price, SKU, page URL and image URL, with channel and medium strings. Each field maps to
 * the key in its SerializedName annotation. The fields are write-only through setters and have no
 * defaults, so unset strings stay null and numbers stay 0.
 */
package models.requestmodel.productdetails;

import com.google.gson.annotations.SerializedName;

import models.requestmodel.BaseRequestModel;

public class CallMeRequest extends BaseRequestModel {

    @SerializedName("product_code")
    private long productId;

    @SerializedName("customer_phone_number")
    private String customerPhone;

    /**
     * An int holds only whole units, so any fraction of a price is lost before
     * setSellingPriceWithoutCurrency stores it under "product_price".
     */
    @SerializedName("product_price")
    private int sellingPriceWithoutCurrency;

    @SerializedName("product_sku")
    private String productSku;

    @SerializedName("product_pdp_url")
    private String productUrl;

    @SerializedName("product_image_url")
    private String productImageUrl;

    @SerializedName("channel")
    private String channel;

    @SerializedName("medium")
    private String medium;

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setSellingPriceWithoutCurrency(int sellingPriceWithoutCurrency) {
        this.sellingPriceWithoutCurrency = sellingPriceWithoutCurrency;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
