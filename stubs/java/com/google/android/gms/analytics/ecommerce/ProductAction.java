// Stand-in for Google Analytics (not served by any registry here): an ecommerce product action
// (checkout step, purchase ...), its fields kept for the hit it is set on.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction set(String key, Object value) {
        fields.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        return set("checkoutStep", step);
    }

    public ProductAction setTransactionId(String transactionId) {
        return set("transactionId", transactionId);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return set("transactionRevenue", revenue);
    }

    public ProductAction setTransactionShipping(double shipping) {
        return set("transactionShipping", shipping);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
