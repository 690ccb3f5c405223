// The stand-in for the sports API server: answers the app's requests on its own host names
// (which the tests' hosts file points at 127.0.0.1), over HTTP on port 80 and HTTPS on port 443.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the data set from the stub.data directory and serves it until stop(). Routing goes by path
 * alone, whatever the host. A handler's result is sent as: a JsonElement, JSON; a String, plain
 * text (an unknown id gives an empty body, as the code expects of the real server); an Integer, that
 * status with no body; null, 404. Paths under /img/ (and the video thumbnail paths the article HTML
 * names) give a placeholder PNG.
 */
public class ApiServer {

    /** The system property holding the running server's stop action (a Runnable), shared by all class loaders. */
    private static final String RUNNING = "stubserver.running";
    private static final Object LOCK = new Object();

    /**
     * Starts both servers unless running. A port already bound (by a server started by hand, say)
     * counts as running.
     */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        HttpServer http = null;
        try {
            File data = new File(System.getProperty("stub.data", "stubs/server/data"));
            Content content = new Content(data);
            Map<String, Function<Req, Object>> routes = new HashMap<>();
            content.routes(routes);
            new Sport(data).routes(routes);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", exchange -> handle(exchange, routes, content));
                server.setExecutor(executor);
                server.start();
            }
            HttpServer plain = http;
            System.getProperties().put(RUNNING, (Runnable) () -> {
                plain.stop(0);
                https.stop(0);
                executor.shutdownNow();
            });
        } catch (BindException e) {
            if (http != null) {
                http.stop(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /**
     * Stops the server this JVM runs, whichever class loader started it.
     */
    public static synchronized void stop() {
        Runnable stop = (Runnable) System.getProperties().remove(RUNNING);
        if (stop != null) {
            stop.run();
        }
    }

    /**
     * Runs the server until stdin ends or reads a line "stop".
     */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443; type stop to end");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
        }
        stop();
    }

    /**
     * The TLS context of the certificate. Robolectric puts Conscrypt first among the security
     * providers, with which the JDK's TLS server cannot set itself up, so that is done without it.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keys.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    private static void handle(HttpExchange exchange, Map<String, Function<Req, Object>> routes, Content content) {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(exchange, content);
            Object out;
            if (req.path.matches("/(img|vi|thumbnail)/.+")) {
                out = png(req.path);
            } else {
                Function<Req, Object> route = routes.get(req.path);
                synchronized (LOCK) {
                    out = route == null ? null : route.apply(req);
                }
            }
            if (out == null) {
                out = 404;
            }
            if (out instanceof Integer) {
                status = (Integer) out;
                body = new byte[0];
            } else if (out instanceof byte[]) {
                type = "image/png";
                body = (byte[]) out;
            } else {
                if (out instanceof String) {
                    type = "text/plain; charset=utf-8";
                }
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            out.write(body);
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    /**
     * A 48x48 PNG of one colour taken from the path, so different images look different.
     */
    private static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A request: its path, its query and form parameters (a name may repeat, as tag_id[] does) and
     * the account of its rm_sid cookie, null without a live session.
     */
    static final class Req {
        final String path;
        final boolean post;
        final JsonObject account;
        private final Map<String, List<String>> mParams = new HashMap<>();

        Req(HttpExchange exchange, Content content) throws Exception {
            path = exchange.getRequestURI().getPath();
            post = "POST".equals(exchange.getRequestMethod());
            parse(exchange.getRequestURI().getRawQuery());
            if (post) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            String sid = null;
            for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String pair : cookie.split(";\\s*")) {
                    if (pair.startsWith("rm_sid=")) {
                        sid = pair.substring(7);
                    }
                }
            }
            account = content.account(sid);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                mParams.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /**
         * The first value, null when missing or empty (the app sends unset filters as "").
         */
        String p(String name) {
            List<String> values = mParams.get(name);
            return values == null || values.get(0).isEmpty() ? null : values.get(0);
        }

        /**
         * The first of the names that is given.
         */
        String any(String... names) {
            for (String name : names) {
                if (p(name) != null) {
                    return p(name);
                }
            }
            return null;
        }

        int i(String name, int fallback) {
            return p(name) == null ? fallback : Integer.parseInt(p(name));
        }

        List<String> all(String name) {
            return mParams.getOrDefault(name, new ArrayList<>());
        }
    }

    // Helpers of the handlers.

    static JsonObject read(File dir, String name) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    /**
     * An object of name, value pairs; null values are left out.
     */
    static JsonObject obj(Object... pairs) {
        return put(new JsonObject(), pairs);
    }

    static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                        : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        return arr(items, i -> i);
    }

    static <T> JsonArray arr(Collection<T> items, Function<? super T, ? extends JsonElement> view) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(view.apply(i)));
        return a;
    }

    static <T> List<T> where(Collection<T> items, Predicate<? super T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    static <T> T first(Collection<T> items, Predicate<? super T> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    /**
     * True when the object's number under key, as text, is the value.
     */
    static boolean is(JsonObject o, String key, String value) {
        return String.valueOf(num(o, key)).equals(value);
    }

    static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /**
     * The from/count page of a list (count 20 by default).
     */
    static <T> List<T> page(List<T> items, Req req) {
        int from = Math.min(Math.max(req.i("from", 0), 0), items.size());
        return items.subList(from, Math.min(items.size(), from + req.i("count", 20)));
    }

    /**
     * True when no tags are asked for or the item carries one of them.
     */
    static boolean tagged(JsonObject item, Collection<String> tags) {
        if (tags.isEmpty()) {
            return true;
        }
        for (JsonElement tag : item.getAsJsonArray("tags")) {
            if (tags.contains(tag.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String img(String name) {
        return "https://www.pelrorex.ru/img/" + name + ".png";
    }
}
