package com.syleza.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pushes kept while push notification storage is on: their JSON, as received, in a JSON array
 * stored under "storedNotifications", oldest first and at most "maxNumStoredNotifications" long.
 */
class NotificationStore {

    static synchronized void add(Context context, JSONObject push) {
        JSONArray all = getAll(context);
        all.put(push);
        long max = SdkUtility.getLongPreference(context, "maxNumStoredNotifications", 20L);
        // The oldest ones go first when the store is full.
        JSONArray kept = new JSONArray();
        for (int i = (int) Math.max(0, all.length() - max); i < all.length(); i++) {
            kept.put(all.opt(i));
        }
        SdkUtility.setPreference("storedNotifications", kept.toString(), context);
    }

    static String getString(Context context) {
        return SdkUtility.getStringPreferenceOrDefault(context, "storedNotifications", "[]");
    }

    static synchronized JSONArray getAll(Context context) {
        try {
            return new JSONArray(getString(context));
        } catch (JSONException e) {
            SdkUtility.logFormatted(LogLevel.DEBUG, "NotificationStore", "JSONException in reading: %s", e);
            return new JSONArray();
        }
    }

    /**
     * Removes the entry at the index of getAll's order; an index out of range changes nothing.
     */
    static synchronized void deleteAt(Context context, int index) {
        JSONArray all = getAll(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (i != index) {
                kept.put(all.opt(i));
            }
        }
        SdkUtility.setPreference("storedNotifications", kept.toString(), context);
    }

    static synchronized void deleteAll(Context context) {
        SdkUtility.setPreference("storedNotifications", "[]", context);
    }
}
