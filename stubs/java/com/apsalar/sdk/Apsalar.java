// Stand-in for the Apsalar attribution SDK (not served by any registry here): there is no
// attribution service here, so the events go nowhere.
package com.apsalar.sdk;

import org.json.JSONObject;

public class Apsalar {

    /** keysAndValues alternate: key, value, key, value ... */
    public static void event(String name, Object... keysAndValues) {
    }

    public static void eventJSON(String name, JSONObject attributesJson) {
    }
}
