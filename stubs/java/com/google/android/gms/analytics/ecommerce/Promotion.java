// Stand-in for Google Analytics (not served by any registry here): an ecommerce promotion, its
// fields kept for the hit it is added to.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion {
    public static final String ACTION_CLICK = "click";

    private final Map<String, String> fields = new HashMap<>();

    public Promotion setName(String name) {
        fields.put("name", name);
        return this;
    }

    public Promotion setCreative(String creative) {
        fields.put("creative", creative);
        return this;
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
