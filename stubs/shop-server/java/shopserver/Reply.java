// Stand-in for the shop's backend (not reachable here): an answer with a status other than 200 or a body that is not JSON.
package shopserver;

import java.nio.charset.StandardCharsets;

public final class Reply {
    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JSON answer with the given status; a handler's plain return value is a 200 JSON answer. */
    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(Json.tree(value)).getBytes(StandardCharsets.UTF_8));
    }

    /** An answer without a body (e.g. 204). */
    public static Reply status(int status) {
        return new Reply(status, null, new byte[0]);
    }

    public static Reply png(byte[] png) {
        return new Reply(200, "image/png", png);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
