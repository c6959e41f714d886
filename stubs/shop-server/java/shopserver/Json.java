// Stand-in for the shop's backend (not reachable here): JSON helpers shared by the areas.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Json {
    public static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from key, value pairs; values go through Gson, null values are left out. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) o.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(tree(item));
        return a;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** Parses a JSON object; blank text or "null" gives an empty object. */
    public static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty() || text.trim().equals("null")) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The member as text, or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The member as text, or null when absent, empty or the text "null" (as the app sends a token it has not got). */
    public static String given(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    /** The numbers in a text member, in order (e.g. the ids in "12,34,"); none when it is absent. */
    public static List<Long> numbers(JsonObject o, String key) {
        List<Long> numbers = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(str(o, key)));
        while (m.find()) numbers.add(Long.parseLong(m.group()));
        return numbers;
    }

    /** The member as a number, or 0 when absent, null or not a number. */
    public static long num(JsonObject o, String key) {
        try {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
