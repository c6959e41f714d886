/*
 * Wraps the data object of a spin-the-wheel response in a SpinWheelBean, which callers can also
 * replace through the setter.
 */
package models.responsemodel.spinwheel;

import com.google.gson.annotations.SerializedName;

public class SpinTheWheelResponse {


    @SerializedName("data")
    private SpinWheelBean spinAndWheel;

    public SpinWheelBean getSpinAndWheel() {
        return spinAndWheel;
    }

    public void setSpinAndWheel(SpinWheelBean spinAndWheel) {
        this.spinAndWheel = spinAndWheel;
    }
}
