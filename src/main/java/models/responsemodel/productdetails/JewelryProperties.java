/*
 * Maps jewellery attributes into fixed fields, each a list of strings with weights included;
 * several JSON keys contain spaces and capitals, so each annotation must match its key exactly or
 * Gson leaves that list null.
 */
package models.responsemodel.productdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JewelryProperties {

    /**
     * The key is spelled colour, and Gson matches it exactly, so writing color in the annotation
     * would leave this list null.
     */
    @SerializedName("colour")
    private List<String> colorsList;
    @SerializedName("Gold Weight")
    private List<String> goldWeight;
    @SerializedName("Gross Weight")
    private List<String> grossWeight;
    @SerializedName("Stone Weight")
    private List<String> stoneWeight;
    @SerializedName("Surface Finish")
    private List<String> surfaceFinish;
    @SerializedName("Theme")
    private List<String> theme;
    @SerializedName("Design")
    private List<String> design;
    @SerializedName("Material")
    private List<String> material;

    public List<String> getColorsList() {
        return colorsList;
    }

    public List<String> getSurfaceFinish() {
        return surfaceFinish;
    }

    public List<String> getTheme() {
        return theme;
    }

    public List<String> getDesign() {
        return design;
    }

    public List<String> getMaterial() {
        return material;
    }

    public List<String> getGoldWeight() {
        return goldWeight;
    }

    public List<String> getGrossWeight() {
        return grossWeight;
    }

    public List<String> getStoneWeight() {
        return stoneWeight;
    }
}
