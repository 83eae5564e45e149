/*
 * Stand-in for the app's backend, which can't be had, and for the outside hosts the app reaches over plain HTTP
 * (picture and file hosts, the payment servers). It runs in-process on this machine's loopback, keeps everything
 * in memory and answers from what was stored. Plain HTTP to other hosts reaches it through http.proxyHost/Port.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call of the app's API: the posted form in, the JSON text out. */
    public interface Api {
        String answer(Map<String, String> form) throws Exception;
    }

    private static StubServer instance;

    public final int port;
    /** The app's API calls by method name (the first path segment on this machine's address). */
    public final Map<String, Api> apis = new ConcurrentHashMap<>();
    /** Handlers for outside hosts, by the end of their host name. */
    public final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
    /** Files that a run has put or uploaded, by "host/path". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    /** The JVM settings that point the app at this server, set again by every start. */
    private final Map<String, String> settings = new ConcurrentHashMap<>();

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        port = http.getAddress().getPort();
        Accounts.register(this);
        Im.register(this);
        Billing.register(this);
        Follows.register(this);
        Invitations.register(this);
        Wallet.register(this);
        People.register(this);
        Moments.register(this);
        Catalogue.register(this);
        WeChatAuth.register(this);
    }

    /**
     * Sets a JVM setting to this server's value; start() sets it again, since a test under another Robolectric
     * sandbox (its own copy of these classes) may have pointed it at that sandbox's server.
     */
    void setting(String key, String value) {
        settings.put(key, value);
        System.setProperty(key, value);
    }

    /** Starts the server once for this sandbox and points the app's settings at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instance.setting("yuemo.server", "http://127.0.0.1:" + instance.port + "/");
            try {
                instance.setting("yuemo.sms", "127.0.0.1:" + SmsGateway.start(instance));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instance.setting("http.proxyHost", "127.0.0.1");
            instance.setting("http.proxyPort", String.valueOf(instance.port));
        }
        for (Map.Entry<String, String> e : instance.settings.entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
        return instance;
    }

    /** Puts a file where a plain-HTTP URL finds it. */
    public void putFile(String url, byte[] data) {
        files.put(key(url), data);
    }

    public byte[] getFile(String url) {
        return files.get(key(url));
    }

    static String key(String url) {
        String s = url.replaceFirst("^https?://", "");
        int q = s.indexOf('?');
        return q < 0 ? s : s.substring(0, q);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            if (host.equals("127.0.0.1") || host.equals("localhost")) {
                String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                String name = path.substring(path.lastIndexOf('/') + 1);
                Api api = apis.get(name);
                if (api != null) {
                    send(ex, 200, "application/json", api.answer(form(ex)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            for (Map.Entry<String, HttpHandler> e : hosts.entrySet()) {
                if (host.endsWith(e.getKey())) {
                    e.getValue().handle(ex);
                    return;
                }
            }
            serveFile(ex, host);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores what is PUT or POSTed and serves it back to GET (one "bytes=from-[to]" Range: 206); anything never stored is 404. */
    private void serveFile(HttpExchange ex, String host) throws IOException {
        String path = ex.getRequestURI().getPath();
        String k = host + path;
        String method = ex.getRequestMethod();
        if (host.endsWith("upyun.com")) {
            // The UpYun file store: /<bucket>/<save key>; every picture host serves the save key.
            k = path.substring(path.indexOf('/', 1));
        }
        if (method.equals("PUT") || method.equals("POST")) {
            files.put(k, body(ex));
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = files.containsKey(k) ? files.get(k) : files.get(path);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (method.equals("GET") && range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            long from = Long.parseLong(r[0]);
            long to = r[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(r[1]), data.length - 1);
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", null);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, (int) from, (int) to + 1));
            return;
        }
        send(ex, 200, "application/octet-stream", method.equals("HEAD") ? null : data);
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The urlencoded form of the body together with the query string. */
    public static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), m);
        parse(new String(body(ex), StandardCharsets.UTF_8), m);
        return m;
    }

    static void parse(String s, Map<String, String> m) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data == null ? -1 : data.length);
        if (data != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }
}
