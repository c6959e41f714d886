// Stand-in for Google Analytics (not served by any registry here): a tracker that sends nowhere
// and keeps each hit it was given, with the screen name set at the time, for a reader in the same
// process.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("screenName", screenName);
        }
        sentHits.add(sent);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
