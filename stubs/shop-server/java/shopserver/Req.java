// Stand-in for the shop's backend (not reachable here): one request as the areas see it.
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class Req {
    public final String method;
    /** Host header without port, lower case. */
    public final String host;
    /** Path with repeated slashes folded and no trailing slash. */
    public final String path;
    public final Map<String, List<String>> query;
    public final Headers headers;
    /** Body bytes, un-gzipped when sent with Content-Encoding: gzip. */
    public final byte[] body;
    /** Path segments matched by {name} in the route. */
    public final Map<String, String> vars = new HashMap<>();
    /** The server's state; handlers run one at a time. */
    public State state;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        headers = ex.getRequestHeaders();
        String h = headers.getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        path = normalize(ex.getRequestURI().getRawPath());
        query = parseQuery(ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        body = out.toByteArray();
    }

    static String normalize(String rawPath) {
        String p = decode(rawPath == null ? "/" : rawPath).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The first value of a query parameter, or null. */
    public String q(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a query parameter (e.g. the filter pairs "size[]=M&size[]=L"). */
    public List<String> qs(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body or the text "null" gives an empty object. */
    public JsonObject json() {
        return Json.parse(text());
    }
}
