// Stand-in for the shop's backend (not reachable here): the server. HTTPS on 127.0.0.1:443 and 127.0.0.2:443 (through
// TlsFront) and plain HTTP on 127.0.0.1:80; the hosts file stubs/shop-server/hosts sends every host the app calls
// here, so it routes on the Host header and the path. Each area of the API is one class with a register(ShopServer) hook.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    /** Files, relative to the project directory (the working directory of Maven's tests and of run.sh). */
    static final String DATA_FILE = "stubs/shop-server/data.json";
    static final String KEY_FILE = "target/shop-server/server.p12";
    static final char[] KEY_PASSWORD = "changeit".toCharArray();

    /** Answers a request: a {@link Reply}, or any other value sent as JSON with status 200. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method, host;
        final String[] path;
        final boolean pattern;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path.split("/", -1);
            this.pattern = path.contains("{") || path.endsWith("*");
            this.handler = handler;
        }

        /** Matches a path; segments written {name} match any one segment, a last segment * matches the rest. */
        boolean matches(Req r) {
            if (!method.equals(r.method) || !host.equals(r.host)) return false;
            String[] got = r.path.split("/", -1);
            boolean rest = path[path.length - 1].equals("*");
            if (rest ? got.length < path.length - 1 : got.length != path.length) return false;
            for (int i = 0; i < path.length - (rest ? 1 : 0); i++) {
                if (!path[i].startsWith("{") && !path[i].equals(got[i])) return false;
            }
            for (int i = 0; i < path.length - (rest ? 1 : 0); i++) {
                if (path[i].startsWith("{")) r.vars.put(path[i].substring(1, path[i].length() - 1), got[i]);
            }
            return true;
        }
    }

    private static ShopServer running;

    private final List<Route> routes = new ArrayList<>();
    private State state;

    public ShopServer() throws IOException {
        reset();
        Images.register(this);
        HomeApi.register(this);
        CatalogApi.register(this);
        CartApi.register(this);
        AccountApi.register(this);
        OrderApi.register(this);
        OffersApi.register(this);
        SdkApi.register(this);
    }

    /**
     * Adds an endpoint. hosts: one host or several separated by spaces; path: e.g. "/api/v1/initial",
     * "/api/countries/{id}/states" or "/api/v1/*". Exact paths win over patterns; patterns go in the order added.
     */
    public void on(String method, String hosts, String path, Handler handler) {
        for (String host : hosts.split(" ")) routes.add(new Route(method, host, Req.normalize(path), handler));
    }

    /** Starts the server for this JVM, once; later calls return the running one. */
    public static synchronized ShopServer startOnce() throws IOException {
        if (running == null) {
            ShopServer s = new ShopServer();
            s.start();
            running = s;
        }
        return running;
    }

    /** Puts the state back to what the data file says. */
    public synchronized void reset() throws IOException {
        state = new State(Json.parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)));
    }

    /** The current state (a new object after each reset). */
    public synchronized State state() {
        return state;
    }

    public void start() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_FILE)) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            });
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpServer http = HttpServer.create();
            bind(https, 443);
            bind(http, 80);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", this::handle);
                server.setExecutor(executor);
                server.start();
            }
            new TlsFront(tls, "127.0.0.2", 443, 80);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("shop-server: cannot set up TLS from " + KEY_FILE + " (made by stubs/shop-server/make-keys.sh)", e);
        }
    }

    /** Binds to 127.0.0.1:port. */
    private static void bind(HttpServer server, int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        bindWaiting(address, () -> server.bind(address, 50));
    }

    interface Binding {
        void bind() throws IOException;
    }

    /** Runs a bind to the address, waiting up to a minute while another JVM still holds it. */
    static void bindWaiting(InetSocketAddress address, Binding binding) throws IOException {
        for (int waited = 0; ; waited++) {
            try {
                binding.bind();
                return;
            } catch (BindException e) {
                if (waited == 60) throw new BindException("shop-server: " + address + " stays in use");
                if (waited == 0) System.err.println("shop-server: " + address + " in use, waiting for it");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            Route route = find(r, false);
            if (route == null) route = find(r, true);
            if (route == null) {
                reply = noRoute(r);
            } else {
                synchronized (this) {
                    r.state = state;
                    Object answer = route.handler.handle(r);
                    reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer == null ? Json.obj() : answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("success", false, "msg", String.valueOf(e)));
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The answer to a request no endpoint serves (404), noted on stderr. */
    static Reply noRoute(Req r) {
        System.err.println("shop-server: no route for " + r.method + " " + r.host + " " + r.path);
        return Reply.json(404, Json.obj("success", false, "msg", "not found"));
    }

    private Route find(Req r, boolean patterns) {
        for (Route route : routes) if (route.pattern == patterns && route.matches(r)) return route;
        return null;
    }

    /** The start command (stubs/shop-server/run.sh): serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("shop-server: serving https://127.0.0.1:443 and http://127.0.0.1:80 from " + DATA_FILE);
        Thread.currentThread().join();
    }
}
