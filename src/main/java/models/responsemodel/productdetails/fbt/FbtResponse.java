/*
 * Gson model for a reply holding a list of ProductDetails under "fbt" and combo pricing fields.
 * Deserialization fills every field, and the getters are the only way to read them.
 */
package models.responsemodel.productdetails.fbt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public class FbtResponse
{
    /**
     * Null when the JSON has no "fbt" key, so iterating it without a check would throw.
     */
    @SerializedName("fbt")
    private List<ProductDetails> fbtProductsList;

    @SerializedName("combo_selling_price")
    private String comboSellingPrice;

    @SerializedName("combo_discount")
    private String comboDiscount;

    /**
     * Integer form of comboDiscount. A missing key leaves it 0, while the String fields stay null.
     */
    @SerializedName("combo_discount_without_currency")
    private int comboDiscountWithoutCurrency;

    @SerializedName("fbt_discount_message")
    private String discount_message;


    public List<ProductDetails> getFbtProductsList()
    {
        return fbtProductsList;
    }

    public String getComboSellingPrice() {
        return comboSellingPrice;
    }

    public String getComboDiscount() {
        return comboDiscount;
    }

    public int getComboDiscountWithoutCurrency() {
        return comboDiscountWithoutCurrency;
    }

    public String getDiscount_message() {
        return discount_message;
    }
}
