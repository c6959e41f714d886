// Stand-in for Google Analytics (not served by any registry here): an ecommerce product, its
// fields kept for the hit it is added to.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<>();

    private Product set(String key, Object value) {
        fields.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public Product setId(String id) {
        return set("id", id);
    }

    public Product setName(String name) {
        return set("name", name);
    }

    public Product setCategory(String category) {
        return set("category", category);
    }

    public Product setVariant(String variant) {
        return set("variant", variant);
    }

    public Product setPrice(double price) {
        return set("price", price);
    }

    public Product setQuantity(int quantity) {
        return set("quantity", quantity);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
