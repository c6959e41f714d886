/*
 * Holds one price adjustment on a cart, read from JSON through the Gson field names and passed
 * between Android components as a Parcelable. The private Parcel constructor, reached through
 * CREATOR, reads two ints and five strings in exactly the order writeToParcel writes them, so a
 * field added on one side must be added at the same position on the other. Only id, amount and
 * label have setters; the other fields are filled by Gson or from the parcel.
 */
package models.responsemodel.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdjustmentData implements Parcelable {
   @SerializedName("id")
    private int id;
   @SerializedName("source_type")
    private String sourceType;
   @SerializedName("display_amount")
    private String displayAmount;
   @SerializedName("amount")
    private String amount;
   @SerializedName("label")
    private String label;
   @SerializedName("adjustable_type")
    private String adjustableType;
   @SerializedName("adjustable_id")
    private int adjustableId;

    /**
     * Private, and the class declares no other constructor, so instances come either from CREATOR
     * or from a deserializer such as Gson.
     */
    private AdjustmentData(Parcel in) {
        id = in.readInt();
        sourceType = in.readString();
        displayAmount = in.readString();
        amount = in.readString();
        label = in.readString();
        adjustableType = in.readString();
        adjustableId = in.readInt();
    }

    public static final Creator<AdjustmentData> CREATOR = new Creator<AdjustmentData>() {
        @Override
        public AdjustmentData createFromParcel(Parcel in) {
            return new AdjustmentData(in);
        }

        @Override
        public AdjustmentData[] newArray(int size) {
            return new AdjustmentData[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAdjustableType() {
        return adjustableType;
    }

    public int getAdjustableId() {
        return adjustableId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is id, sourceType, displayAmount, amount, label, adjustableType,
        // adjustableId, matching the reads above; moving one line would shift every later value
        // into the wrong field.
        dest.writeInt(id);
        dest.writeString(sourceType);
        dest.writeString(displayAmount);
        dest.writeString(amount);
        dest.writeString(label);
        dest.writeString(adjustableType);
        dest.writeInt(adjustableId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
