// Stand-in for Google Analytics (not served by any registry here): builders of the hits a Tracker
// sends, each a map of plain keys ("type", "category", "product1.id", "productAction.action" ...).
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each hit as a map of plain keys: the type, the fields set, and product, impression and
 * promotion fields under numbered prefixes counted from 1 per builder, such as product1. or
 * promotion2. Google Analytics keys its hits by Measurement Protocol parameters such as &t and
 * &ec, so these maps share none of its keys.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();
        private int products;
        private int impressions;
        private int promotions;

        HitBuilder(String type) {
            hit.put("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            hit.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        private T putAll(String prefix, Map<String, String> fields) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                hit.put(prefix + field.getKey(), field.getValue());
            }
            return (T) this;
        }

        public T addProduct(Product product) {
            return putAll("product" + (++products) + ".", product.getFields());
        }

        public T addImpression(Product product, String impressionList) {
            impressions++;
            set("impression" + impressions + ".list", impressionList);
            return putAll("impression" + impressions + ".", product.getFields());
        }

        public T addPromotion(Promotion promotion) {
            return putAll("promotion" + (++promotions) + ".", promotion.getFields());
        }

        public T setProductAction(ProductAction action) {
            return putAll("productAction.", action.getFields());
        }

        public T setPromotionAction(String action) {
            return set("promotionAction", action);
        }

        /** Takes the utm_* parameters of the URL as the hit's campaign fields. */
        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    if (name.startsWith("utm_")) {
                        set("campaign." + name.substring(4), uri.getQueryParameter(name));
                    }
                }
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", String.valueOf(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
