// Stand-in for the Apsalar attribution SDK (not served by any registry here): there is no
// attribution service here, so events are only kept, in order, each as its name and attributes,
// for a reader in the same process.
package com.apsalar.sdk;

import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Apsalar {
    private static final List<Pair<String, Map<String, Object>>> loggedEvents = new ArrayList<>();

    /** keysAndValues alternate: key, value, key, value ... */
    public static synchronized void event(String name, Object... keysAndValues) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            attributes.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        loggedEvents.add(Pair.create(name, attributes));
    }

    public static synchronized void eventJSON(String name, JSONObject attributesJson) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        for (Iterator<String> keys = attributesJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            attributes.put(key, attributesJson.opt(key));
        }
        loggedEvents.add(Pair.create(name, attributes));
    }

    public static List<Pair<String, Map<String, Object>>> getLoggedEvents() {
        return loggedEvents;
    }
}
