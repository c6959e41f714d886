package com.syleza.sdk;

import org.json.JSONArray;

/**
 * Receives the products of a recommendation request, an empty array on any failure.
 */
public interface Completion {
    void onComplete(JSONArray result);
}
