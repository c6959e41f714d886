/*
 * Posts event records through the Volley request queue, either from a ready MongoEvents object or
 * from page, title and value strings built into one.
 */
package com.solrizo.solrizo.helpers.events;

import com.android.volley.Request;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import models.MongoEvents;
import models.responsemodel.MongoEventResponse;

public class MongoEventsHelper {
    private MongoEventsHelper() {

    }

    public static void sendEvents(MongoEvents mongoEvents) {
        try {
            String url;

            if ("https://www.store.example/".equals("https://www.store.example/")) {
                url = "https://excalibur.store.example/excalibur-app-data";
            } else {
                url = "https://www.store.example/" + "excalibur-app-data";
            }

            // The request is a POST whose body is the given MongoEvents and whose reply is parsed
            // as MongoEventResponse.
            GenericRequest<MongoEventResponse> gsonRequest =
                    new GenericRequest<>(Request.Method.POST,
                            url,
                            MongoEventResponse.class,
                            mongoEvents,
                            null,
                            null,
                            true);
            // Turns off Volley caching for this request, so a repeated identical event is not
            // answered from the cache.
            gsonRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(gsonRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any builder or send failure is printed and swallowed, so callers never receive an exception
     * from either overload.
     */
    public static void sendEvents(String page, String title, String event_value) {
        try {
            MongoEvents mongoEvents = new MongoEvents.Builder()
                    .setEventPage(page)
                    .setEventTitle(title)
                    .setEventValue(event_value)
                    .build();
            sendEvents(mongoEvents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
