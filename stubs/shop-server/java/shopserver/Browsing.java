// Stand-in for the shop's backend (not reachable here): what the browse endpoints keep, State.area(Browsing.class).
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Browsing {
    /** The listing requests, oldest first: {path, query: {name: [values]}}. */
    public final List<JsonObject> listings = new ArrayList<>();
    /** The searched terms (a listing's q on its first page, lower case) and how often each was searched. */
    public final Map<String, Integer> searches = new LinkedHashMap<>();
}
