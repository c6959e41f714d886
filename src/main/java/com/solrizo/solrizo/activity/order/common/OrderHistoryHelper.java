/*
 * Groups the string values for order states, order-level actions and item-level actions into
 * nested constant classes; the class holds no logic.
 */
package com.solrizo.solrizo.activity.order.common;

public class OrderHistoryHelper {

    public static class OrderStatesConstants{
        public static final String STATE_CANCELED = "canceled";
        public static final String STATE_CONFIRMED = "confirmed";
        public static final String STATE_PLACED = "placed";
        public static final String STATE_COMPLETED = "complete";
        public static final String STATE_DISPATCHED = "dispatched";
        public static final String STATE_PACKED = "packed";
        public static final String STATE_DELIVERED = "delivered";
    }

    /**
     * Declares no members of its own and exposes the same seven state values as
     * OrderStatesConstants through inheritance.
     */
    public static class LineItemStateConstants extends OrderStatesConstants{

    }

    public static class PostOrderActionConstants{
        public static final String ORDER_ACTION_REORDER = "REORDER";
        public static final String ORDER_ACTION_CANCEL = "CANCEL";
        public static final String ORDER_ACTION_EXCHANGE = "REPLACE";
        public static final String ORDER_ACTION_RETURN = "RETURN";
        public static final String ORDER_ACTION_MODIFY = "MODIFY";
        public static final String ORDER_ACTION_TRACK_SHIPMENT = "TRACK SHIPMENT";
    }

    public static class PostOrderItemActionConstants{
        public static final String ACTION_WRITE_REVIEW = "WRITE REVIEW";
        /**
         * This has the same value as ORDER_ACTION_REORDER in the order-level group.
         */
        public static final String ACTION_REORDER = "REORDER";
        public static final String ACTION_ORDER_NOW = "ORDER NOW";
        public static final String ACTION_NONE = "";
    }
}
