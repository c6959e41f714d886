/*
 * Gathers the tracking view of an order: the completed states from done_states, the return states,
 * the name of the last state, whether cancelling is allowed, and the courier details. Both
 * timelines reuse OrderStateData, so forward and return steps share one shape.
 */
package models.responsemodel.orderhistory.ordertracking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackShipmentData {

    @SerializedName("done_states")
    private List<OrderStateData> orderStates;

    @SerializedName("last_state")
    private String lastState;

    /**
     * Primitive boolean, so a reply without can_cancel reads as not cancellable.
     */
    @SerializedName("can_cancel")
    private boolean canCancel;

    @SerializedName("return_states")
    private List<OrderStateData> returnStates;

    @SerializedName("courier_details")
    private CourierData courierData;

    public List<OrderStateData> getOrderStates() {
        return orderStates;
    }

    public String getLastState() {
        return lastState;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public List<OrderStateData> getReturnStates() {
        return returnStates;
    }

    public CourierData getCourierData() {
        return courierData;
    }
}
